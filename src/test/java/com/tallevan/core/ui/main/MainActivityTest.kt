/*
 * Checks MainActivity under Robolectric with native graphics. It covers the start-up setup, the
 * catalogue fetch from a local ContentServer, the storage-permission rationale and its denial, and
 * every way of choosing an image: gallery, camera, backgrounds and projects. Each accepted choice
 * ends in an EditActivity intent carrying EXTRA_IMAGE_URI or EXTRA_PROJECT_ID. launch grants the
 * permissions before the activity is built, so it sees them during setup. pick clicks a button,
 * takes the intent it started for a result and feeds a result back; editorStarted takes the next
 * started intent and asserts that it targets the editor. image writes real JPEG files, so the size
 * and format checks run on actual bytes.
 */
package com.tallevan.core.ui.main

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.exifinterface.media.ExifInterface
import app.cache.ApiClients
import app.cache.AppPreferences
import app.image.CrashHandler
import app.image.TypefaceRegistry
import com.tallevan.core.ui.activity.BackgroundsActivity
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.ui.projects.ProjectsActivity
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import resources.R
import server.ContentServer
import storage.AuthProvider
import testing.openFiles
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * get() returns the activity after setup() has taken it through creation, start and resume.
     */
    private fun start(granted: Boolean = true): MainActivity = launch(granted).get()

    private fun launch(granted: Boolean = true): ActivityController<MainActivity> {
        // When granted is false nothing is granted, so the activity must go through its permission
        // flow.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun Activity.view(id: Int): View = findViewById(id)!!

    private fun image(width: Int, height: Int, orientation: String? = null): Uri {
        // The file name comes from the size, so two images of the same size share one file and the
        // later write overwrites the earlier one.
        val file = File(app.cacheDir, "picked${width}x$height.jpg")
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // When an orientation is given, it is written into the JPEG's EXIF data and saved back to
        // the same file.
        orientation?.let { ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, it) }.saveAttributes() }
        return Uri.fromFile(file)
    }

    /** Clicks the button, answers the screen it started with resultCode and data; returns the started request. */
    private fun pick(activity: Activity, button: Int, data: Intent?, resultCode: Int = Activity.RESULT_OK): Intent {
        activity.view(button).performClick()
        // This takes the intent the click started for a result. receiveResult then answers it,
        // reaching onActivityResult with the matching request code.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(request, resultCode, data)
        return request
    }

    private fun editorStarted(activity: Activity): Intent {
        // This takes the next plainly started intent and fails unless it targets EditActivity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EditActivity::class.java.name, intent.component!!.className)
        return intent
    }

    @Test
    fun startSetsUpTheAppAndShowsTheMainScreen() {
        val activity = start()
        // Start-up installs CrashHandler as the default uncaught-exception handler and plants the
        // logging tree, which is found by class name.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        assertTrue(Timber.forest().any { it.javaClass.name == "com.tallevan.core.CrashlyticsTree" })
        // The registry holds exactly these two font names, in this order.
        assertEquals(listOf("DejaVu Sans", "DejaVu Serif"), TypefaceRegistry.fontNames.toList())
        for (id in listOf(R.id.galleryButton, R.id.backgroundsButton, R.id.projectsButton)) {
            assertEquals(View.VISIBLE, activity.view(id).visibility)
        }
        assertTrue(activity.findViewById<TextView>(R.id.instagramText)!!.text.endsWith(activity.getString(R.string.instagram_tag)))
        // No app handles ACTION_IMAGE_CAPTURE here.
        assertEquals(View.GONE, activity.view(R.id.cameraButton).visibility)
    }

    @Test
    fun catalogueIsFetchedAtStartThroughTheAuthorizedClient() {
        val (user, password) = AuthProvider.get(app)
        // The server uses the AuthProvider credentials, and the property is set before start(), so
        // the fetch at start-up goes to this local server.
        ContentServer(ContentServer.SAMPLE_DATA, user, password).use { server ->
            System.setProperty("content.server.url", server.url())
            try {
                start()
                val cache = File(app.filesDir, "catalogue.json")
                // Polls up to 100 times, 100 ms apart (about ten seconds), for the cached
                // catalogue.json. It does not fail here if the file never appears.
                for (i in 1..100) if (!cache.exists()) Thread.sleep(100)
                // getInAppsHolder is a suspending call, so runBlocking waits for its result on the
                // test thread.
                val catalogue = runBlocking { ApiClients.inAppsManager.getInAppsHolder() }
                assertEquals(listOf("Shapes", "Marks"), catalogue.data.packs.map { it.name })
                assertEquals(2, catalogue.data.backgrounds.size)
                assertTrue(catalogue.containsPaidRasters() && catalogue.containsPaidBackgrounds())
                // Its images load through the same client, and stay on disk under their hash.
                val red = catalogue.data.packs[0].resources[0]
                var bitmap: Bitmap? = null
                // The image is loaded on a separate thread and joined, because Picasso's
                // synchronous get() refuses to run on the main thread.
                thread { bitmap = red.getRequestCreator(app).get() }.join()
                // The first resource of the first pack is an 8-pixel-wide image in the sample
                // data.
                assertEquals(8, bitmap!!.width)
                // The downloaded bytes are kept in cacheDir under images/ plus the resource's
                // imageHash.
                assertTrue(File(app.cacheDir, "images/" + red.imageHash).exists())
            } finally {
                // The finally block clears the property even when an assertion fails; use then
                // closes the server.
                System.clearProperty("content.server.url")
            }
        }
    }

    @Test
    fun withoutStoragePermissionTheRationaleAsksForItAndDenialCloses() {
        val activity = start(granted = false)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        // The request asks for WRITE_EXTERNAL_STORAGE first, then READ_EXTERNAL_STORAGE, as the
        // array comparison is order-sensitive.
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions)
        // Answering both with PERMISSION_DENIED makes the activity finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun galleryPickIsCopiedWithItsOrientationAndOpensTheEditor() {
        val activity = start()
        // A 40x30 JPEG tagged ORIENTATION_ROTATE_90 lets the test check that the EXIF tag survives
        // the copy.
        val picked = image(40, 30, ExifInterface.ORIENTATION_ROTATE_90.toString())
        val request = pick(activity, R.id.galleryButton, Intent().setData(picked))
        // The gallery button starts a chooser rather than a direct pick intent.
        assertEquals(Intent.ACTION_CHOOSER, request.action)
        val editor = editorStarted(activity)
        val copy = File(editor.getParcelableExtra<Uri>(EditActivity.EXTRA_IMAGE_URI)!!.path!!)
        assertEquals(-1L, editor.getLongExtra(EditActivity.EXTRA_PROJECT_ID, 0))
        // The editor gets a copy at another path with the same byte length as the picked file, not
        // the picked file itself.
        assertTrue(copy.path != picked.path && copy.length() == File(picked.path!!).length())
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, ExifInterface(copy.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
        // The copy's streams are closed: neither file stays open.
        assertTrue(openFiles().none { it == copy.canonicalFile || it == File(picked.path!!).canonicalFile })
    }

    @Test
    fun aGalleryResultWithoutAUriIsRefused() {
        val activity = start()
        // A result whose data carries no URI shows the invalid-content toast and opens no editor.
        pick(activity, R.id.galleryButton, Intent())
        assertEquals(activity.getString(R.string.lib_content_uri_invalid_message), ShadowToast.getTextOfLatestToast())
        assertNotEquals(EditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    private fun assertRefused(activity: Activity, button: Int, image: Uri, message: Int) {
        pick(activity, button, Intent().setData(image))
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast())
        assertNotEquals(EditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun imagesThatAreNotJpegOrPngOrTooWideOrTooTallAreRefused() {
        val activity = start()
        // A 500x100 image is refused with exceed_min_bitmap_width, and a 100x500 one with
        // exceed_max_bitmap_height.
        assertRefused(activity, R.id.galleryButton, image(500, 100), R.string.exceed_min_bitmap_width)
        assertRefused(activity, R.id.galleryButton, image(100, 500), R.string.exceed_max_bitmap_height)
        val text = File(app.cacheDir, "notes.txt").apply { writeText("not an image") }
        // A text file handed back through the backgrounds button is refused with the
        // invalid-content message, so that path validates too.
        assertRefused(activity, R.id.backgroundsButton, Uri.fromFile(text), R.string.lib_content_uri_invalid_message)
    }

    private fun installCamera() {
        val camera = ComponentName("camera.app", "camera.app.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test
    fun cameraCapturesIntoAFreshTempUriAndOpensTheEditorOnIt() {
        installCamera()
        val activity = start()
        assertEquals(View.VISIBLE, activity.view(R.id.cameraButton).visibility)
        activity.view(R.id.cameraButton).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The EXTRA_OUTPUT file already exists before the camera answers, so the activity creates
        // it when the capture starts.
        assertTrue(File(output.path!!).exists())
        // The test fills the output file with JPEG bytes, as a camera would, and the result then
        // comes back with null data.
        File(output.path!!).writeBytes(File(image(40, 30).path!!).readBytes())
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        // The editor opens on the same output URI that was handed to the camera.
        assertEquals(output, editorStarted(activity).getParcelableExtra(EditActivity.EXTRA_IMAGE_URI))
    }

    @Test
    fun aPhotoTakenWhileTheScreenWasRecreatedOpensTheEditor() {
        installCamera()
        val controller = launch()
        controller.get().view(R.id.cameraButton).performClick()
        val capture = shadowOf(controller.get()).nextStartedActivityForResult
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(output.path!!).writeBytes(File(image(40, 30).path!!).readBytes())
        // recreate() replaces the activity between the capture request and its result, so the new
        // instance must still know the output URI.
        controller.recreate()
        // The result is delivered to the new instance with the original request code.
        shadowOf(controller.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null)
        assertEquals(output, editorStarted(controller.get()).getParcelableExtra(EditActivity.EXTRA_IMAGE_URI))
    }

    @Test
    fun backgroundsAndProjectsResultsOpenTheEditor() {
        val activity = start()
        val background = image(30, 40)
        // The backgrounds button starts BackgroundsActivity; the URI in its result goes straight
        // to the editor.
        assertEquals(BackgroundsActivity::class.java.name, pick(activity, R.id.backgroundsButton, Intent().setData(background)).component!!.className)
        assertEquals(background, editorStarted(activity).getParcelableExtra(EditActivity.EXTRA_IMAGE_URI))
        // The project result carries its id under "saved_project_id" and its image under
        // "SAVED_PROJECT_IMAGE_URI"; the editor receives id 7.
        val project = Intent().putExtra("saved_project_id", 7L).putExtra("SAVED_PROJECT_IMAGE_URI", background.toString())
        assertEquals(ProjectsActivity::class.java.name, pick(activity, R.id.projectsButton, project).component!!.className)
        assertEquals(7L, editorStarted(activity).getLongExtra(EditActivity.EXTRA_PROJECT_ID, 0))
        // Another screen's result (the update flow's) is not taken for a pick.
        shadowOf(activity).callOnActivityResult(200, Activity.RESULT_OK, null)
        // A result with request code 200 shows no toast, so it is not handled as an image pick.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun instagramOpensTheLinkAndTheReviewIsAskedForAfterThreeLaunches() {
        val activity = start()
        // The start-up log mentions AppUpdateService but no review request yet.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("AppUpdateService") })
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("requestInAppReview") })
        for (view in listOf(R.id.instagramButton, R.id.instagramText)) {
            activity.view(view).performClick()
            // Both the Instagram button and its text open the same link.
            assertEquals(Uri.parse("http://instagram.com/collage.app"), shadowOf(activity).nextStartedActivity.data)
        }
        // Two more launches are recorded in AppPreferences, and the next start then logs a review
        // request.
        AppPreferences(app).run { onLaunch(); onLaunch() }
        start()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("requestInAppReview") })
    }
}
