/*
 * Lets the user pick a wallpaper or a fill color and returns a temporary file copy of it to the
 * calling activity as a uri. A BackgroundsListFragment shows the list for the current viewType and
 * reports picks through onItemSelected. That callback records the list position for each type and
 * cross-fades the preview. The forward button either opens the purchase screen for premium items
 * or copies the item into a temp file whose name carries the type and position. When that uri is
 * passed back in through start, parseIntentData reopens the same list at the same position, and
 * positions and viewType also survive recreation through the saved instance state.
 */
package com.tallevan.core.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope

import storage.AuthProvider
import app.background.BackgroundItem
import app.background.ColorItem
import app.background.ImageItem
import app.billing.purchase.BillingManager
import app.colorfilter.BackgroundsListFragment
import app.image.TemporaryImageStorage
import app.image.ViewUtils
import app.ui.picker.BackgroundAdapter
import com.tallevan.core.ui.edit.utils.ImageProvider
import com.tallevan.core.ui.purchase.PurchaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import resources.AnalyticsTracker
import resources.LayoutIds
import resources.ViewIds
import java.io.IOException

/**
 * Implements ItemSelectionListener so the list fragment can report picks through onItemSelected
 * and load failures through onLoadFailed; both callbacks depend on the fragment that showFragment
 * created.
 */
class BackgroundsActivity : AppCompatActivity(LayoutIds.activity_backgrounds), BackgroundsListFragment.ItemSelectionListener {
    companion object Launcher {
        /**
         * Opens the picker for a result under requestCode; passing a uri returned by an earlier
         * run preselects the same type and list position, as parsed in parseIntentData.
         */
        fun start(from: AppCompatActivity, requestCode: Int, dataUri: Uri? = null) {
            val intent = Intent(from, BackgroundsActivity::class.java)
            intent.data = dataUri
            from.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * These small wrappers pass clicks and animation ends to the activity's private handlers; the
     * view argument is never used.
     */
    private class BackButtonClickListener(private val activity: BackgroundsActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.handleBackButtonClick(v)
        }
    }

    private class ReloadClickListener(private val activity: BackgroundsActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.handleReloadClick(v)
        }
    }

    /**
     * Runs as the end action of the fade-out, so the new preview is set only once the old one is
     * fully transparent.
     */
    private class ShowSelectedImageAction(
        private val activity: BackgroundsActivity,
        private val selectedItem: BackgroundItem
    ) : Runnable {
        override fun run() {
            activity.showSelectedImage(selectedItem)
        }
    }

    /**
     * Left selects viewType 1 and right selects viewType 0; either way the list is rebuilt at the
     * position stored for that type.
     */
    private val switchListener =
        object : CustomSwitch.Listener {
            override fun onLeft() {
                viewType = 1
                showFragment(viewType)
            }

            override fun onRight() {
                viewType = 0
                showFragment(viewType)
            }
        }

    private val forwardClickListener =
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Nothing is previewed yet, because showFragment and onLoadFailed clear the image,
                // so there is nothing to return.
                if (findViewById<AppCompatImageView>(ViewIds.background_image).drawable == null) return

                // Premium items are returned only when billing is enabled; otherwise the purchase
                // screen opens with request code 100 and this activity stays open.
                if (selectedItem.isPremium() && !BillingManager.isEnabled()) {
                    AnalyticsTracker.logEvent("Way_to_store", "way", "Collection")
                    startActivityForResult(
                        Intent(this@BackgroundsActivity, PurchaseActivity::class.java)
                            .putExtra(
                                "extra_purchase_first_element_position",
                                4,
                            ),
                        100,
                    )
                } else {
                    // The stream copy runs on the IO dispatcher, and the result is set and the
                    // activity finished from the same coroutine after the copy.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val backgroundUri = selectedItem.createUri(applicationContext)
                        val typeName = if (viewType == 0) "wallpaper" else "color"
                        val position = if (viewType == 0) wallpaperListPosition else fillColorListPosition
                        // The name encodes type and list position so the screen can be restored from the result uri
                        var prefix = "${typeName}_${position}_"
                        // For viewType 0 at wallpaper position 3 the prefix is "wallpaper_3_",
                        // which parseIntentData later splits back into type and position.
                        var temporaryImageTempUri = TemporaryImageStorage.createTempUri(false, prefix)
                        try {
                            contentResolver.openInputStream(backgroundUri)!!.use { input ->
                                contentResolver.openOutputStream(temporaryImageTempUri)!!.use { input.copyTo(it) }
                            }
                        } catch (e: Exception) {
                            // A failed copy is reported and not rethrown, so the temp uri is still
                            // set as the result below.
                            ErrorLogger.report(IOException("error creating temp background file (type = $prefix)", e))
                        }
                        setResult(
                            RESULT_OK,
                            Intent().setData(temporaryImageTempUri),
                        )
                        finish()
                    }
                }
            }
        }

    /**
     * Replaced on every showFragment call; onItemSelected and onSaveInstanceState read the current
     * one, so showFragment must run in onCreate first.
     */
    private lateinit var fragment: BackgroundsListFragment
    /**
     * Each type keeps its own last list position, so switching types returns to where that list
     * was left.
     */
    private var wallpaperListPosition = 0
    private var fillColorListPosition = 0
    /**
     * 0 means the wallpaper list and any other value means the color list, matching the names the
     * forward handler writes.
     */
    private var viewType = 0
    private var dataUri: Uri? = null
    /**
     * The item the forward button acts on; each onItemSelected call replaces it.
     */
    private var selectedItem: BackgroundItem = ColorItem(0, 1, 1)

    private fun bindListeners() {
        findViewById<AppCompatImageButton>(ViewIds.forward_button).setOnClickListener(forwardClickListener)
        findViewById<AppCompatImageButton>(ViewIds.back_button).setOnClickListener(BackButtonClickListener(this))
        findViewById<CustomSwitch>(ViewIds.background_type_switch).setListener(switchListener)
    }

    private fun handleBackButtonClick(v: View?) {
        onBackPressed()
    }

    private fun handleReloadClick(v: View?) {
        // The list is rebuilt only when AuthProvider.isAvailable returns true; otherwise the error
        // layout stays visible.
        if (AuthProvider.isAvailable(this)) {
            showFragment(viewType)
        }
    }

    private fun parseIntentData() {
        dataUri = intent?.data
        if (dataUri != null) {
            // The last path segment has the form "<type>_<position>_..."
            val fileName = dataUri!!.path!!.substringAfterLast("/")
            // For "color_5_ab.png" the parts are color, 5 and ab.png, so viewType becomes 1 and
            // fillColorListPosition 5; any first part other than "wallpaper" is read as color, and
            // with two parts or fewer the defaults of wallpaper at position 0 stay.
            val parts = fileName.split("_")
            if (parts.size > 2) {
                viewType =
                    if (parts[0] == "wallpaper") {
                        wallpaperListPosition = parts[1].toInt()
                        0
                    } else {
                        fillColorListPosition = parts[1].toInt()
                        1
                    }
            }
        }
    }

    private fun showFragment(viewType: Int) {
        // Clearing the preview makes the forward handler ignore clicks until a new item is picked
        // and shown.
        findViewById<AppCompatImageView>(ViewIds.background_image).setImageDrawable(null)

        val position = if (viewType == 0) wallpaperListPosition else fillColorListPosition
        // The new fragment starts at the stored position for the requested type, and replace drops
        // the previous list.
        fragment = BackgroundsListFragment.newInstance(viewType, position)

        supportFragmentManager
            .beginTransaction()
            .replace(ViewIds.fragment_container, fragment)
            .commit()
    }

    private fun fadeOutBackground(item: BackgroundItem) {
        findViewById<AppCompatImageView>(ViewIds.background_image)
            .animate()
            .alpha(0F)
            .withEndAction(ShowSelectedImageAction(this, item))
            .start()
    }

    private fun showSelectedImage(item: BackgroundItem) {
        findViewById<LinearLayout>(ViewIds.error_layout).visibility = View.GONE
        // Undoes what onLoadFailed set, so a pick after a failure hides the error and enables
        // forward again.
        findViewById<AppCompatImageButton>(ViewIds.forward_button).isClickable = true

        // Colors are drawn at once and faded in immediately; every other item is handled as an
        // ImageItem, fetched at a width of 9/16 of the view height (900 px for a 1600 px view) and
        // faded in only in the fetch callback.
        if (item is ColorItem) {
            findViewById<AppCompatImageView>(ViewIds.background_image).setImageBitmap(item.createBitmap())
            findViewById<AppCompatImageView>(ViewIds.background_image)
                .animate()
                .alpha(1F)
                .start()
        } else {
            (item as ImageItem)
                .getImageProvider()
                .targetWidth(findViewById<AppCompatImageView>(ViewIds.background_image).height * 9 / 16)
                .thumbnailFirst()
                .fetchImage(
                    findViewById<AppCompatImageView>(ViewIds.background_image),
                    null,
                ) { fadeInBackgroundImage(it) }
        }
    }

    /**
     * The provider argument is not used; only the view's alpha is brought back to 1.
     */
    private fun fadeInBackgroundImage(imageProvider: ImageProvider) {
        findViewById<AppCompatImageView>(ViewIds.background_image)
            .animate()
            .alpha(1F)
            .start()
    }

    /**
     * Called by the fragment when loading fails: the preview is emptied, forward stops taking
     * clicks, and the retry button rebuilds the list through handleReloadClick.
     */
    override fun onLoadFailed() {
        findViewById<AppCompatImageView>(ViewIds.background_image).setImageBitmap(null)
        findViewById<AppCompatImageButton>(ViewIds.forward_button).isClickable = false
        findViewById<LinearLayout>(ViewIds.error_layout).visibility = View.VISIBLE

        findViewById<AppCompatButton>(ViewIds.retry_button).setOnClickListener(ReloadClickListener(this))
    }

    override fun onItemSelected(item: BackgroundItem, position: Int) {
        selectedItem = item

        // Without a list view or adapter, the pick is stored but the positions, badge and preview
        // stay unchanged.
        val backgroundAdapter = fragment.recyclerView?.adapter as BackgroundAdapter? ?: return
        // The stored index comes from the adapter, not from the position argument; that argument
        // is used only to find the view holder below.
        val newListPosition = backgroundAdapter.indexOfBackground(item)
        if (viewType == 0) {
            wallpaperListPosition = newListPosition
        } else {
            fillColorListPosition = newListPosition
        }
        // Pushed back into the fragment so its own state matches the activity's position and type.
        fragment.listPosition = newListPosition
        fragment.viewType = viewType

        fragment.recyclerView
            ?.findViewHolderForAdapterPosition(position)
            ?.apply {
                // The holder at the reported position is reset to unselected and clickable again.
                itemView.isSelected = false
                itemView.isClickable = true
            }

        // The pro badge shows only for a premium item while billing is not enabled, the same test
        // that sends forward clicks to the purchase screen.
        findViewById<ImageView>(ViewIds.pro_icon).visibility =
            if (BillingManager.isEnabled() || !item.isPremium()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        fadeOutBackground(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Intent data must be parsed before the switch and fragment are set up, since both depend
        // on the viewType it restores.
        parseIntentData()
        bindListeners()

        if (viewType == 1) {
            findViewById<CustomSwitch>(ViewIds.background_type_switch).setDefaultRightPosition(true)
        }

        showFragment(viewType)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the keys written by onSaveInstanceState, falling back to 0 when a key is missing.
        wallpaperListPosition = savedInstanceState.getInt("wallpaper_list_position", 0)
        fillColorListPosition = savedInstanceState.getInt("fill_color_list_position", 0)
        viewType = savedInstanceState.getInt("view_type", 0)
    }

    override fun onResume() {
        ViewUtils.setupWindow(this)
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The saved position is recomputed from the selected item in the current adapter, falling
        // back to 0 when no adapter is attached, and it is stored for the current viewType only.
        val backgroundAdapter = fragment.recyclerView?.adapter as? BackgroundAdapter
        val listPosition = backgroundAdapter?.indexOfBackground(selectedItem) ?: 0
        if (viewType == 0) {
            wallpaperListPosition = listPosition
        } else {
            fillColorListPosition = listPosition
        }

        outState.putInt("wallpaper_list_position", wallpaperListPosition)
        outState.putInt("fill_color_list_position", fillColorListPosition)
        outState.putInt("view_type", viewType)
    }
}
