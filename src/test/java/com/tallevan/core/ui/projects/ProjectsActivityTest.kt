/*
 * Tests ProjectsActivity with a plain Application and native graphics. Projects are saved through
 * a ProjectsViewModel store, each with a solid-colour 40x30 preview. The activity is then started
 * and checked for list order, preview colours, the empty state, returning a tapped project, and
 * the long-press popup that either deletes a project or fades out. The list and previews load off
 * the main thread, so every check first polls with waitFor before asserting.
 */
package com.tallevan.core.ui.projects

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppPreferences
import app.projects.ProjectsViewModel
import com.squareup.picasso.PicassoProvider
import com.tallevan.core.R
import com.tallevan.core.model.projects.model.Background
import com.tallevan.core.model.projects.model.Project
import eightbitlab.com.blurview.BlurView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProjectsActivityTest {
    /**
     * The store is built on the application's AppPreferences, and the activity sees the projects
     * saved through it, so tests seed data here before start().
     */
    private val store = ProjectsViewModel(AppPreferences(RuntimeEnvironment.getApplication()))

    /** Picasso.get() takes its context from the provider the manifest declares; Robolectric creates none. */
    @Before
    fun setUpPicasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    private fun save(id: Long, color: Int): Project {
        // Each project has a 4x4 picked image as its background and no contents.
        val project = Project(id, Background(testing.pickedImage(4, 4).toString(), false, 0f, false, RectF(), null), emptyList(), emptyList(), "")
        // The preview bitmap is filled with one colour, so any pixel of the shown preview
        // identifies the project.
        return store.saveProject(project, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
    }

    /** The list loads on the IO dispatcher, the previews on Picasso's threads, whose delayed messages wait for the looper's clock. */
    private fun waitFor(condition: () -> Boolean) {
        testing.waitFor(50, condition)
        // testing.waitFor returns without failing when time runs out, so the condition is asserted
        // again to fail with "timed out".
        assertTrue("timed out", condition())
    }

    private fun start(): ActivityController<ProjectsActivity> = Robolectric.buildActivity(ProjectsActivity::class.java).setup()

    private val ProjectsActivity.recycler get() = findViewById<RecyclerView>(R.id.projectsRecycler)

    /**
     * Samples the centre pixel, or gives null while the image view holds no BitmapDrawable yet.
     */
    private fun previewColor(view: ImageView): Int? = (view.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    private fun assertColor(expected: Int, actual: Int?) {
        // Each of red, green and blue may differ by less than 16, which allows for decoding and
        // scaling; alpha is ignored. For example, an expected RED (255, 0, 0) matches (250, 8, 3).
        assertTrue("$actual", actual != null && listOf(Color::red, Color::green, Color::blue).all { Math.abs(it(expected) - it(actual)) < 16 })
    }

    @Test
    fun showsSavedProjectsNewestFirstWithPreviews() {
        save(3, Color.RED)
        save(7, Color.GREEN)
        save(5, Color.BLUE)
        val activity = start().get()
        // Waits until all three rows are laid out and every preview has its bitmap.
        waitFor { activity.recycler.childCount == 3 && (0..2).all { previewColor(activity.recycler.getChildAt(it).findViewById(R.id.preview)) != null } }

        assertEquals(2, (activity.recycler.layoutManager as GridLayoutManager).spanCount)
        // The projects were saved as ids 3, 7 and 5 but are shown as GREEN, BLUE, RED, that is ids
        // 7, 5, 3: the order follows descending id, not the order of saving.
        listOf(Color.GREEN, Color.BLUE, Color.RED).forEachIndexed { i, color ->
            assertColor(color, previewColor(activity.recycler.getChildAt(i).findViewById(R.id.preview)))
        }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyProjectsText).visibility)
    }

    @Test
    fun showsEmptyStateWithoutProjects() {
        val activity = start().get()
        waitFor { activity.findViewById<View>(R.id.emptyProjectsText).visibility == View.VISIBLE }
        // With no projects, no adapter is set and the empty text is shown instead.
        assertNull(activity.recycler.adapter)
    }

    @Test
    fun tappingProjectReturnsItAndFinishes() {
        val project = save(4, Color.RED)
        val activity = start().get()
        waitFor { activity.recycler.childCount == 1 }

        activity.recycler.getChildAt(0).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        // The result carries the project's id and its background URI as a string, under the
        // activity's own keys.
        assertEquals(4L, result.getLongExtra(ProjectsActivity.SAVED_PROJECT_ID, -1))
        assertEquals(project.background.uri, result.getStringExtra(ProjectsActivity.SAVED_PROJECT_IMAGE_URI))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun longPressOpensBlurredDeletePopupThatDeletesTheProject() {
        save(1, Color.RED)
        save(2, Color.BLUE)
        val activity = start().get()
        waitFor { activity.recycler.childCount == 2 }

        // Rows are ordered by descending id, so child 0 is project 2, whose blue preview appears
        // in the popup.
        activity.recycler.getChildAt(0).performLongClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing && popup.contentView is BlurView)
        val preview = popup.contentView.findViewById<ImageView>(R.id.popupPreviewImage)
        waitFor { previewColor(preview) != null }
        assertColor(Color.BLUE, previewColor(preview))

        popup.contentView.findViewById<View>(R.id.deleteProjectLayout).performClick()
        // Deleting removes project 2 from the store, and the adapter shrinks to one item.
        waitFor { activity.recycler.adapter!!.itemCount == 1 }
        assertEquals(listOf(1L), store.projects.map { it.id })
        assertNull(store.findProject(2))
        // The popup is dismissed only after its fade-out, so the looper clock is advanced a second
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(popup.isShowing)
    }

    @Test
    fun tappingPopupBackgroundFadesItOutAndBackCloses() {
        save(1, Color.RED)
        val activity = start().get()
        waitFor { activity.recycler.childCount == 1 }
        activity.recycler.getChildAt(0).performLongClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        waitFor { previewColor(popup.contentView.findViewById(R.id.popupPreviewImage)) != null }
        // One second lets the popup's fade-in reach full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, popup.contentView.alpha)

        popup.contentView.performClick()
        // Tapping the background starts the fade-out; the popup stays showing until the fade ends.
        assertTrue(popup.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(popup.isShowing)
        assertEquals(0f, popup.contentView.alpha)
        // Closing the popup this way deletes nothing.
        assertEquals(1, store.projects.size)

        activity.findViewById<View>(R.id.backBtn).performClick()
        assertTrue(activity.isFinishing)
    }
}
