/*
 * Drives the editor's sharing panel under Robolectric with native graphics. The action button
 * opens the panel only once storage permissions are granted; opening it dims the canvas and
 * disables the content holder. Inside the panel, save writes a JPEG to the media store, the action
 * button starts a chooser for a PNG, and instagram_button opens a store page or sends the picture
 * to the installed package. Up, back or a touch on the canvas close the panel again, and leaving
 * right after the instagram_button click starts nothing.
 */
package app.colorfilter

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import app.edit.ui.SharingState
import com.tallevan.core.R
import com.tallevan.core.ui.edit.activity.EditActivity
import colorfilter.ColorSelectHost
import eightbitlab.com.blurview.BlurView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import resources.ViewIds
import testing.idle
import testing.openEditor
import testing.pickedImage
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The fragment now in the editor's panel container, or null when there is none.
     */
    private fun EditActivity.panel() = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)

    /** Opens the editor with storage access and goes to the sharing panel. */
    private fun sharing(): EditActivity {
        // Both storage permissions are needed, or the action button only shows an error toast, as
        // the first test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val editor = openEditor(pickedImage(300, 200))
        editor.binding.actionButton.performClick()
        // Lets the panel change settle before callers look for its buttons.
        idle(1000)
        return editor
    }

    /**
     * Looks the id up inside the panel's own view, so it throws if no panel view is shown.
     */
    private fun EditActivity.button(id: Int): View = panel()!!.requireView().findViewById(id)

    /**
     * The tests read the path of the EXTRA_STREAM URI as a file path.
     */
    private fun sharedFile(intent: Intent): File =
        File(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)

    @Test
    fun actionButtonNeedsStorageAccess_thenShowsSharingOverBlurredCanvas() {
        val editor = openEditor(pickedImage(300, 200))
        editor.binding.actionButton.performClick()
        idle(1000)
        // Without permission the panel stays the colour host and a toast explains why.
        assertEquals("Can't share the image due to\nNo storage access permission granted.", ShadowToast.getTextOfLatestToast())
        assertTrue(editor.panel() is ColorSelectHost)

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        editor.binding.actionButton.performClick()
        idle(1000)
        assertTrue(editor.panel() is EditorFragment)
        // Sharing dims the canvas to half opacity and disables the content holder.
        assertEquals(0.5f, editor.binding.imageHolder.alpha)
        assertFalse(editor.binding.contentHolder.isEnabled)
    }

    @Test
    fun saveWritesJpegToPictures() {
        val editor = sharing()
        val save = editor.button(R.id.save_button)

        save.performClick()
        // The save button is unclickable while it saves, so this waits for the save to finish.
        waitFor { save.isClickable }

        val pictures = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DISPLAY_NAME)
        // Exactly one JPEG row must exist, with a .jpg name; its id gives the URI to read the
        // picture back.
        val row = editor.contentResolver.query(pictures, columns, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("image/jpeg", it.getString(1))
            assertTrue(it.getString(2).endsWith(".jpg"))
            ContentUris.withAppendedId(pictures, it.getLong(0))
        }
        val picture = editor.contentResolver.openInputStream(row)!!.use { BitmapFactory.decodeStream(it) }
        // The saved picture has the canvas's on-screen width, and the log records the share
        // destination.
        assertEquals(editor.binding.imageHolder.width, picture.width)
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("share: destination=More") })
    }

    @Test
    fun failedSaveShowsErrorToast() {
        val editor = sharing()
        // No media store to write to.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null)
        val save = editor.button(R.id.save_button)

        save.performClick()
        waitFor { ShadowToast.getLatestToast() != null }

        assertEquals(editor.getString(R.string.error_saving_image), ShadowToast.getTextOfLatestToast())
        assertTrue(save.isClickable)
    }

    @Test
    fun chooserSharesPng() {
        val editor = sharing()

        // Pressed a second time, now inside the panel, the action button shares instead of opening
        // the panel.
        editor.binding.actionButton.performClick()
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }

        val chooser = shadowOf(editor).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(editor.getString(R.string.share_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser wraps an ACTION_SEND intent with a PNG type and a non-empty file.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        assertTrue(sharedFile(send).length() > 0)
    }

    @Test
    fun instagramGetsPictureAfterSnackbar_orStorePageWhenMissing() {
        val editor = sharing()
        editor.button(R.id.instagram_button).performClick()
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }
        // With no launchable activity for the package, the click opens the package's store page.
        assertEquals(Uri.parse("market://details?id=com.instagram.android"), shadowOf(editor).nextStartedActivity.data)

        val instagram = ComponentName("com.instagram.android", "com.instagram.android.Main")
        // Registers a launcher activity for the package, so the second click sends the picture
        // straight to it.
        shadowOf(app.packageManager).addActivityIfNotPresent(instagram)
        shadowOf(app.packageManager).addIntentFilterForActivity(instagram, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        editor.button(R.id.instagram_button).performClick()
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }
        val send = shadowOf(editor).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.instagram.android", send.`package`)
        assertTrue(sharedFile(send).length() > 0)
    }

    @Test
    fun leavingWhileInstagramIsAnnouncedStartsNothing() {
        val editor = sharing()
        editor.button(R.id.instagram_button).performClick()
        // Leaves 100 ms after the click; nothing may start even after 5 s more, and the colour
        // host is back.
        idle(100)
        editor.binding.upButton.performClick()
        idle(5000)
        assertTrue(editor.panel() is ColorSelectHost)
        assertNull(shadowOf(editor).peekNextStartedActivity())
    }

    @Test
    fun upBackOrTouchClosesSharing() {
        val editor = sharing()
        // Tries each way of closing in turn. After each one the colour host and full opacity must
        // return, and sharing is reopened for the next way.
        for (close in listOf({ editor.binding.upButton.performClick() }, { editor.onBackPressed() }, {
            val holder = editor.binding.imageHolder
            // A touch 10 px inside the canvas's top-left corner, sent to the edit layout.
            editor.binding.editLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, holder.left + 10f, holder.top + 10f, 0))
        })) {
            close()
            idle(1000)
            assertTrue(editor.panel() is ColorSelectHost)
            assertEquals(1f, editor.binding.imageHolder.alpha)
            editor.binding.actionButton.performClick()
            idle(1000)
            assertTrue(editor.panel() is EditorFragment)
        }
    }

    @Test
    fun whileSharingTheToolbarTakesItsOwnTouches() {
        val editor = sharing()
        // A finger on the middle of the button, as the screen gets it.
        fun touch(button: View) {
            // Window coordinates of the button's centre, so the event travels through the whole
            // window as a finger's would, past whatever sharing lays over the canvas.
            val at = IntArray(2).also { button.getLocationInWindow(it) }
            val x = at[0] + button.width / 2f
            val y = at[1] + button.height / 2f
            editor.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            editor.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
            idle(1000)
        }
        // Touching the action button shares without closing the panel.
        touch(editor.binding.actionButton)
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).nextStartedActivity.action)
        assertTrue(editor.panel() is EditorFragment)

        touch(editor.binding.upButton)
        assertTrue(editor.panel() is ColorSelectHost)
        // Closing also removes the BlurView from the root layout.
        assertNull(editor.binding.root.children.filterIsInstance<BlurView>().firstOrNull())
    }
}
