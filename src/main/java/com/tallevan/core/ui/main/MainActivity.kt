/*
 * Home screen where the user picks a source image from the camera, the gallery, a backgrounds
 * collection or a saved project, then has it checked and handed to EditActivity. Each source is
 * started with startActivityForResult under its own request code, and onActivityResult maps that
 * code to a source label and a Uri. Gallery picks are first copied into a temporary Uri. The
 * camera Uri is the only state kept across that round trip, so it is saved with the instance
 * state. On every start, missing permissions bring up a rationale dialog whose button requests
 * them, and a refusal finishes the activity; onCreate also checks for an immediate update and may
 * ask for a store review.
 */
package com.tallevan.core.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.cache.ApiClients
import app.cache.AppPreferences
import com.tallevan.core.ui.activity.BackgroundsActivity
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.ui.projects.ProjectsActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import databinding.ActivityMainBinding
import app.image.ExifCopier.INSTANCE as ExifCopier
import app.image.ImageSize
import app.image.MimeChecker.INSTANCE as MimeChecker
import app.image.PermissionHelper.INSTANCE as PermissionHelper
import app.image.TemporaryImageStorage
import image.hideSystemBars
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import resources.AnalyticsTracker
import resources.R
import java.io.FileNotFoundException
import java.io.IOException

class MainActivity : BaseActivity() {

    /**
     * Built on first use, which is requestInAppReview during onCreate.
     */
    private val preferences by lazy { AppPreferences(this) }

    private lateinit var binding: ActivityMainBinding
    /**
     * Stays Uri.EMPTY until launchCamera sets it, or until onCreate restores it from saved state.
     */
    private var cameraImageUri: Uri = Uri.EMPTY
    /**
     * Computed once: true only when some activity handles image capture and the resource flag is
     * on. It decides the camera button's visibility, whether CAMERA is requested, and whether
     * grantResults[2] is read.
     */
    private val isCameraSupported by lazy {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.resolveActivity(packageManager) != null
                && resources.getBoolean(R.bool.feature_camera_button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = Color.BLACK
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On a first launch there is no bundle, so the Uri falls back to EMPTY.
        cameraImageUri = savedInstanceState?.getParcelable<Uri>(KEY_CAMERA_IMAGE_URI) ?: Uri.EMPTY
        setupClickListeners()
        checkForAppUpdate()
        // Fire-and-forget on the IO dispatcher; runCatching swallows any exception and the result
        // is discarded.
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                ApiClients.inAppsManager.getInAppsHolder()
            }
        }
        requestInAppReview()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_CAMERA_IMAGE_URI, cameraImageUri)
    }

    override fun onStart() {
        super.onStart()
        // && binds tighter than ||, so the dialog shows if storage is missing, or if the camera is
        // supported and its permission is missing. It runs on each start, so it comes back after
        // returning to the screen.
        if (!PermissionHelper.hasStoragePermissions(this) || isCameraSupported && !PermissionHelper.hasCameraPermission(this)) {
            showPermissionRationale()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, setting the visibility and the listener again every time.
        setupCameraButton()
    }

    private fun checkForAppUpdate() {
        val updateManager = AppUpdateManagerFactory.create(this)
        val updateInfoTask = updateManager.appUpdateInfo
        // Only the IMMEDIATE flow is started. Its result code 200 has no branch in
        // onActivityResult and goes to super.
        updateInfoTask.addOnSuccessListener { updateInfo ->
            if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, this, 200)
            }
        }
    }

    private fun setupClickListeners() {
        binding.galleryButton.setOnClickListener { pickFromGallery() }
        binding.backgroundsButton.setOnClickListener { openBackgrounds() }
        binding.projectsButton.setOnClickListener { openProjects() }
        setupInstagramTag()
    }

    private fun setupInstagramTag() {
        val tag = getString(R.string.instagram_tag)
        val soon = getString(R.string.comingSoon)
        val lastUpdate = "$soon\n$tag"
        val ss1 = SpannableString(lastUpdate)
        // The span covers only the tag after the newline. For example, soon "Soon" and tag "@x"
        // give "Soon\n@x" of length 7, so the span is 5 to 7.
        ss1.setSpan(ForegroundColorSpan(Color.parseColor("#AFAFAF")), lastUpdate.length - tag.length, lastUpdate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.instagramText.text = ss1
        binding.instagramButton.setOnClickListener { openInstagramLink() }
        binding.instagramText.setOnClickListener { openInstagramLink() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            hideSystemBars(this)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    private fun setupCameraButton() {
        binding.cameraButton.run {
            visibility = if (isCameraSupported) View.VISIBLE else View.GONE
            setOnClickListener { launchCamera() }
        }
    }

    private fun isValidPickedImage(resultCode: Int, uri: Uri): Boolean {
        val contentResolver = applicationContext.contentResolver
        // A non-OK result fails here before the MIME check runs.
        return resultCode == RESULT_OK && MimeChecker.isSupportedImage(contentResolver, uri)
    }

    /**
     * wideFlag true asks isWide, false asks isTall. The result is false when the stream cannot be
     * opened, either as null or as FileNotFoundException; other exceptions propagate.
     */
    private fun readImageFlag(imageUri: Uri, wideFlag: Boolean): Boolean {
        return try {
            with(contentResolver.openInputStream(imageUri) ?: return false) {
                val imageSize = ImageSize(this)
                if (wideFlag) imageSize.isWide() else imageSize.isTall()
            }
        } catch (e: FileNotFoundException) {
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results return here without reaching super.onActivityResult.
        if (resultCode == RESULT_CANCELED) return
        var selectedImage: Uri? = Uri.EMPTY
        var sourceId = -1L
        var source = "library"
        when (requestCode) {
            REQUEST_CODE_TAKE_PICTURE -> {
                source = "camera"
                selectedImage = cameraImageUri
            }
            REQUEST_CODE_GALLERY -> {
                if (data?.data != null) {
                    val imageUri = data.data
                    // The picked content is copied into a fresh temp Uri, then its EXIF
                    // orientation is copied onto that Uri. A failed copy is only logged, and the
                    // flow carries on with the temp Uri.
                    selectedImage = TemporaryImageStorage.createTempUri(false)
                    try {
                        contentResolver.openInputStream(imageUri!!)!!.use { `is` ->
                            contentResolver.openOutputStream(selectedImage)!!.use { os -> `is`.copyTo(os) }
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(IOException("error creating temp gallery file ", e))
                    }
                    ExifCopier.copyExifOrientation(this, imageUri!!, selectedImage)
                } else {
                    // selectedImage stays EMPTY, so the validation below shows the invalid-content
                    // toast.
                    ErrorLogger.log(IllegalStateException("null 'data' when picking gallery image"))
                }
            }
            REQUEST_CODE_OPEN_COLLECTION -> {
                source = "collection"
                selectedImage = data?.data
            }
            REQUEST_CODE_OPEN_PROJECTS -> {
                source = "projects"
                // With no data or no extras, selectedImage stays EMPTY and fails validation.
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        sourceId = extras.getLong(KEY_SAVED_PROJECT_ID_EXTRA)
                        // The URI extra must be present as a String, otherwise the cast throws.
                        selectedImage = Uri.parse(extras[KEY_SAVED_PROJECT_URI_EXTRA] as String)
                    }
                }
            }
            else -> return super.onActivityResult(requestCode, resultCode, data)
        }
        val imageUri = selectedImage ?: Uri.EMPTY
        // Checks run in order (MIME type, then wide, then tall), and the first one that fails
        // shows its toast and stops the flow. Each size check opens the stream again, so the image
        // may be read twice.
        if (!isValidPickedImage(resultCode, imageUri)) {
            Toast.makeText(applicationContext, R.string.lib_content_uri_invalid_message, Toast.LENGTH_SHORT).show()
        } else if (readImageFlag(selectedImage!!, true)) {
            Toast.makeText(applicationContext, R.string.exceed_min_bitmap_width, Toast.LENGTH_SHORT).show()
        } else if (readImageFlag(selectedImage, false)) {
            Toast.makeText(applicationContext, R.string.exceed_max_bitmap_height, Toast.LENGTH_SHORT).show()
        } else {
            // The gallery keeps the default label "library".
            AnalyticsTracker.logEvent("Image_source", "source", source)
            EditActivity.start(this, selectedImage, sourceId)
        }
        // Every handled request code reaches super after its own handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun requestInAppReview() {
        // A review is asked for only if the user has not rated, the session count is at most 1 and
        // the launch count is at least 3. For example, launches 3 and sessions 1 ask; sessions 2
        // skip.
        if (preferences.hasRated()) return
        if (preferences.sessionCount() > 1) return
        if (preferences.launchCount() < 3) return
        val reviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The completion listener is empty, so the outcome of the review flow is ignored.
                reviewManager.launchReviewFlow(this, task.result).addOnCompleteListener { }
            }
        }
    }

    private fun launchCamera() {
        // A fresh temp uri on each capture, kept in the field (and in the saved state, should the
        // activity be recreated meanwhile) so onActivityResult can read it.
        cameraImageUri = TemporaryImageStorage.createTempUri(true)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With EXTRA_OUTPUT set, the camera writes the photo to this Uri, which is why the camera
        // branch reads the field and not the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE)
    }

    private fun openBackgrounds() {
        BackgroundsActivity.start(this, REQUEST_CODE_OPEN_COLLECTION)
    }

    private fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg"))
        startActivityForResult(Intent.createChooser(intent, getString(R.string.selectImage)), REQUEST_CODE_GALLERY)
    }

    private fun openInstagramLink() {
        val instagram = getString(R.string.instagram_link_suffix)
        // The profile URL is built from a string resource suffix.
        startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/$instagram")))
    }

    private fun openProjects() {
        // The result is expected to carry the project id and image Uri under the keys in the
        // companion.
        startActivityForResult(Intent(this, ProjectsActivity::class.java), REQUEST_CODE_OPEN_PROJECTS)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out kotlin.String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_PERMISSIONS -> {
                // An empty result (the request was interrupted) is treated as a refusal.
                if (grantResults.isEmpty()) {
                    finish()
                    return
                }
                // Indexes follow the order in requestStoragePermissions: 0 write, 1 read, 2
                // camera. Storage counts as denied only when both are denied. Index 2 is read only
                // after isCameraSupported, the same cached value that added CAMERA, short-circuits
                // to true.
                val storageDenied = grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED
                val cameraDenied = isCameraSupported && grantResults[2] == PackageManager.PERMISSION_DENIED
                if (storageDenied || cameraDenied) {
                    finish()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun requestStoragePermissions() {
        // This order fixes the grantResults indexes read in onRequestPermissionsResult.
        val permissions = mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (isCameraSupported) permissions.add(Manifest.permission.CAMERA)
        ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_PERMISSIONS)
    }

    @SuppressLint("StringFormatInvalid")
    private fun showPermissionRationale() {
        // The rationale text is formatted with the app name.
        val permRationaleMessage = getString(R.string.permission_request_write_storage, getString(R.string.app_name))
        // The dialog's button is the only path in this class that requests permissions.
        PermissionHelper.showDialog(this, permRationaleMessage, DialogInterface.OnClickListener { _, _ -> requestStoragePermissions() })
    }

    companion object {
        /**
         * The two keys below are read from the projects screen's result extras.
         */
        private const val KEY_SAVED_PROJECT_ID_EXTRA = "saved_project_id"
        private const val KEY_SAVED_PROJECT_URI_EXTRA = "SAVED_PROJECT_IMAGE_URI"
        private const val KEY_CAMERA_IMAGE_URI = "camera_image_uri"
        private const val REQUEST_CODE_TAKE_PICTURE = 102
        private const val REQUEST_CODE_GALLERY = 101
        private const val REQUEST_CODE_OPEN_COLLECTION = 103
        private const val REQUEST_CODE_OPEN_PROJECTS = 104
        private const val REQUEST_PERMISSIONS = 101
    }
}
