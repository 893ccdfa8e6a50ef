/*
 * Runs the editor's sharing panel. It loads the result bitmap from the host once and caches it in
 * resultImage for later shares. It can share the bitmap to Instagram, share it through the system
 * chooser, or save it as a JPEG in the device's image collection. The host context supplies the
 * bitmap, the snackbar and the popup through ShareImageProvider. Saving first disables the save
 * and Instagram buttons, then works on the IO dispatcher and posts a success or failure task back
 * to the UI thread. The companion helpers turn the buttons back on.
 */
package app.colorfilter

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.image.TemporaryImageStorage
import logging.ErrorLogger
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import resources.AnalyticsTracker
import resources.AppResources
import resources.DrawableIds
import resources.LayoutIds
import resources.ViewIds
import java.text.SimpleDateFormat
import java.util.Date

class EditorFragment() : BaseEditFragment(),
  CoroutineScope by MainScope() {
  /**
   * The host context implements this; loadBitmap is only called while resultImage is still null.
   */
  interface ShareImageProvider {
    suspend fun loadBitmap(): Bitmap
    fun showSnackbar(callback: Snackbar.Callback)
    val popupWindow: PopupWindow
  }

  companion object {
    private const val INSTAGRAM_PACKAGE_NAME = "com.instagram.android"

    /**
     * Static entry point that takes the fragment as an argument, so code outside the class can
     * reach the private share method.
     */
    @JvmStatic
    fun onMoreClicked(fragment: EditorFragment, view: View) {
      fragment.shareToMore()
    }

    @JvmStatic
    fun onInstagramClicked(fragment: EditorFragment, view: View) {
      fragment.shareToInstagram()
    }

    /** The save worked: the popup fades out and the save icon plays. */
    @JvmStatic
    fun runPopupAnimation(window: PopupWindow, fragment: EditorFragment) {
      // withEndAction gets a Runnable that runs once the fade to alpha 0 has finished.
      window.contentView!!.animate()
        .alpha(0f)
        .withEndAction(PopupDismissTask(window))

      // The save button's drawable must be an Animatable; onViewCreated installs the animated save
      // icon, so this cast holds once the view exists.
      val drawable = (fragment.view?.findViewById<AppCompatImageView>(ViewIds.save_button) as AppCompatImageView)
        .drawable as Animatable
      drawable.start()

      // Turns back on the buttons that shareToMore disabled before it started saving.
      fragment.updateShareButtons(true)
    }

    /** The save failed: the error toast. */
    @JvmStatic
    fun notifySaveFailed(fragment: EditorFragment) {
      Toast.makeText(fragment.context, AppResources.error_saving_image, Toast.LENGTH_SHORT).show()
      fragment.updateShareButtons(true)
    }
  }

  /**
   * The host context must implement ShareImageProvider. Otherwise the first access throws
   * IllegalStateException.
   */
  private val imageProvider : ShareImageProvider by lazy {
    context as? ShareImageProvider ?: throw IllegalStateException("Unimplemented ImageProvider interface.")
  }

  private var resultImage: Bitmap? = null

  /**
   * Runs in the fragment's MainScope on the main dispatcher, so loadBitmap suspends without
   * blocking the UI and the snackbar is shown on the main thread.
   */
  private fun shareToInstagram(): Job = launch {
    if (resultImage == null) {
      resultImage = imageProvider.loadBitmap()
    }
    // The share begins only when the snackbar is dismissed, whatever the dismissal event was.
    imageProvider.showSnackbar(object : Snackbar.Callback() {
      override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // The panel was left while the snackbar showed: nothing is started from it.
        if (!isAdded) return
        val instagramIntent = activity?.packageManager?.getLaunchIntentForPackage(INSTAGRAM_PACKAGE_NAME)
        // If a launch intent for Instagram exists, the PNG is sent to that app directly; if not,
        // its store page is opened instead.
        val intent = if (instagramIntent != null) {
          Intent()
            .setAction(Intent.ACTION_SEND)
            .setPackage(INSTAGRAM_PACKAGE_NAME)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, TemporaryImageStorage.saveBitmap(resultImage!!, true))
        } else {
          Intent(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setData(Uri.parse("market://details?id=com.instagram.android"))
        }
        startActivity(intent)
      }
    })
  }

  private fun shareToMore() {
    // The buttons stay disabled until runPopupAnimation or notifySaveFailed turns them on again,
    // so a second tap cannot start another save.
    updateShareButtons(false)
    // This line reads the lazy imageProvider on the calling thread, before the background work
    // starts.
    val window = imageProvider.popupWindow
    AnalyticsTracker.logEvent("share", "destination", "More")
    // The lifecycle's scope runs on the IO dispatcher, which keeps bitmap loading, the media store
    // insert and JPEG compression off the main thread.
    lifecycleScope.launch(Dispatchers.IO) {
      try {
        if (resultImage == null) {
            resultImage = imageProvider.loadBitmap()
        }
        saveImageToGallery()
        // If the fragment has been detached, activity is null and no success task is posted.
        activity?.runOnUiThread(ImageSavedTask(window, this@EditorFragment))
      } catch (e: Exception) {
        ErrorLogger.log(IllegalStateException("Error saving the file.", e))
        requireActivity().runOnUiThread(SaveFailedTask(this@EditorFragment))
      }
    }
  }

  /**
   * Public share path: it caches the bitmap in the same way as shareToInstagram, then passes what
   * TemporaryImageStorage.saveBitmap returns as the stream for the chooser.
   */
  fun shareViaSystemChooser(): Job = launch {
      if (resultImage == null) {
          resultImage = imageProvider.loadBitmap()
      }
      AnalyticsTracker.logEvent("share", "destination", "Library")
      val intent = Intent()
          .setAction(Intent.ACTION_SEND)
          .setType("image/png")
          .putExtra(Intent.EXTRA_STREAM, TemporaryImageStorage.saveBitmap(resultImage!!, true))
      startActivity(Intent.createChooser(intent, getString(AppResources.share_chooser_title)))
  }

  @SuppressLint("RestrictedApi")
  private fun saveImageToGallery() {
    // run makes the Context the receiver, so contentResolver and getContentUri below are called on
    // it.
    requireContext().run {
      val resolver = contentResolver
      val filename: String
      val timestamp = System.currentTimeMillis()
      // From Android Q (API 29) on, the primary external volume is named explicitly; older
      // releases use the legacy external content URI.
      val imageCollection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Images.Media.getContentUri(
          MediaStore.VOLUME_EXTERNAL_PRIMARY)
      } else {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
      }
      // The name is the current date and time in the default locale format, with colons turned
      // into dashes, e.g. a time part hh:mm:ss becomes hh-mm-ss, and then .jpg is added.
      filename = SimpleDateFormat
        .getDateTimeInstance()
        .format(Date())
        .replace(":", "-") + ".jpg"
      val imageDetails = ContentValues()
      imageDetails.run {
          put(MediaStore.Images.Media.TITLE, filename)
          put(MediaStore.Images.Media.DISPLAY_NAME, filename)
          put(MediaStore.Images.Media.DESCRIPTION, filename)
          put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
          // DATE_ADDED and DATE_MODIFIED take seconds while DATE_TAKEN takes milliseconds, e.g. a
          // timestamp of 5250 ms is stored as 5 for the first two.
          put(MediaStore.Images.Media.DATE_ADDED, timestamp / 1000)
          put(MediaStore.Images.Media.DATE_MODIFIED, timestamp / 1000)
          put(MediaStore.Images.Media.DATE_TAKEN, timestamp)
      }

      // A null URI from insert is raised as an exception, so the catch in shareToMore reports the
      // failure.
      val outputUri =
          resolver.insert(imageCollection, imageDetails)
              ?: throw NullPointerException("null image uri when saving to media store")
      // use closes the stream after compressing; JPEG quality is 99 on the 0–100 scale.
      resolver.openOutputStream(outputUri)?.use {
          resultImage!!.compress(Bitmap.CompressFormat.JPEG, 99, it)
      }
    }
  }

  /**
   * Sets clickable and focusable together on both the save and Instagram buttons; it expects the
   * fragment's view to exist.
   */
  private fun updateShareButtons(enabled: Boolean) {
    (view?.findViewById<AppCompatImageView>(ViewIds.save_button) as AppCompatImageView).run {
      isClickable = enabled
      isFocusable = enabled
    }
    (view?.findViewById<AppCompatImageView>(ViewIds.instagram_button) as AppCompatImageView).run {
      isClickable = enabled
      isFocusable = enabled
    }
  }

  override fun getLayoutResId(): Int {
      return LayoutIds.fragment_sharing
  }

  /** The shares started from this panel end with it. */
  override fun onDestroy() {
    super.onDestroy()
    // This cancels only the MainScope used by shareToInstagram and shareViaSystemChooser;
    // shareToMore runs in lifecycleScope, which the lifecycle ends on its own.
    cancel()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (this.view?.findViewById<AppCompatImageView>(ViewIds.save_button) as AppCompatImageView).apply {
      // Installs the animated icon that runPopupAnimation later casts to Animatable and starts.
      setImageDrawable(ContextCompat.getDrawable(requireContext(), DrawableIds.animated_save_icon))
      setOnClickListener(MoreClickListener(this@EditorFragment))
    }
    (this.view?.findViewById<AppCompatImageView>(ViewIds.instagram_button) as AppCompatImageView).apply {
      setOnClickListener(InstagramClickListener(this@EditorFragment))
    }
  }
}
