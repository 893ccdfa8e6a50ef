/*
 * Drives EditActivity under Robolectric with native graphics, opening either a freshly picked
 * image or a project saved first through ProjectsViewModel. Helpers save projects with text
 * layers, list the canvas's text views in stacking order and send multi-finger touch sequences to
 * the edit layout. They then check pixels, view transforms, focus, strip rows, popups and the exit
 * overlay. Saving, keeping, removing and reopening are checked through the same view model, so
 * what the editor writes shows up in projects.projects. The paid flag is reset after every test.
 */
package com.tallevan.core.ui.edit.activity

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import app.billing.purchase.BillingManager
import app.cache.AppPreferences
import app.projects.ProjectsViewModel
import com.tallevan.core.R
import com.tallevan.core.model.projects.model.Background
import com.tallevan.core.model.projects.model.OnScreenPosition
import com.tallevan.core.model.projects.model.Project
import com.tallevan.core.model.projects.model.RasterContent
import com.tallevan.core.model.projects.model.TextContent
import com.tallevan.core.ui.helpers.TextContentState
import com.tallevan.core.ui.main.MainActivity
import com.tallevan.core.ui.projects.ProjectsActivity
import com.tallevan.core.view.RasterContentView
import com.tallevan.core.view.TextContentView
import content.chooser.ContentAdapter
import eightbitlab.com.blurview.BlurView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import resources.ViewIds
import testing.idle
import testing.openEditor
import testing.pickedImage
import testing.strip
import testing.waitFor
import touch.ItemTouchCallback

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The editor saves through the same preferences, so projects.projects shows what it wrote.
     */
    private val projects = ProjectsViewModel(AppPreferences(app))

    @After
    fun unpay() = setPurchased(false)

    /** Only tests buy the premium product: the billing stand-in answers unpaid. */
    private fun setPurchased(purchased: Boolean) {
        // Called with a null receiver, so the field is reached as a static field.
        BillingManager::class.java.getDeclaredField("purchased").apply { isAccessible = true }.setBoolean(null, purchased)
    }

    /**
     * Every text sits at y = -40 with a 240×90 box, so tests vary only the x position, rotation
     * and style.
     */
    private fun text(text: String, x: Float, rotation: Float = 0f, state: TextContentState = TextContentState()) =
        TextContent(OnScreenPosition(PointF(x, -40f), Point(240, 90), rotation, 0), TextContentView.Params(text = text, state = state))

    /**
     * The default background uses the picked image unrotated with an empty crop. The id comes from
     * uptimeMillis, so later saves get larger ids. The 4×4 bitmap is the preview that saveProject
     * stores.
     */
    private fun saved(uri: Uri, vararg texts: TextContent, background: Background = Background(uri.toString(), false, 0f, false, RectF(), null), rasters: List<RasterContent> = emptyList()): Project =
        projects.saveProject(Project(SystemClock.uptimeMillis(), background, rasters, texts.toList(), ""), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))

    /**
     * Child order in contentHolder is drawing order, so the first text returned is the bottom one.
     */
    private fun EditActivity.texts() = binding.contentHolder.children.filterIsInstance<TextContentView>().toList()


    /**
     * The !! fails if that row is not laid out.
     */
    private fun EditActivity.row(position: Int): View = strip().findViewHolderForAdapterPosition(position)!!.itemView

    /** Sends a gesture to the canvas; each step is the pointers' places, the first on the image. */
    private fun EditActivity.gesture(vararg steps: List<PointF>) {
        // All events share one down time, so they read as a single gesture.
        val down = SystemClock.uptimeMillis()
        // Pointer ids are 0..n-1 in list order, so the first point is always pointer 0.
        fun event(action: Int, points: List<PointF>) = MotionEvent.obtain(
            down, SystemClock.uptimeMillis(), action, points.size,
            Array(points.size) { MotionEvent.PointerProperties().apply { id = it } },
            Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].x; y = points[it].y } },
            0, 0, 1f, 1f, 0, 0, 0, 0
        )
        val layout = binding.editLayout
        // The gesture opens with only the first finger down.
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, steps.first().take(1)))
        if (steps.first().size > 1) {
            // The index bits say pointer 1 went down, so the second finger always joins as pointer
            // index 1; only two-finger steps are encoded correctly.
            layout.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), steps.first()))
        }
        // Each later step is one move carrying all current pointers.
        steps.drop(1).forEach { layout.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, it)) }
        if (steps.last().size > 1) {
            // The second finger lifts first, then the first finger ends the gesture.
            layout.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), steps.last()))
        }
        layout.dispatchTouchEvent(event(MotionEvent.ACTION_UP, steps.last().take(1)))
        // Runs the work the gesture posted before the caller checks results.
        idle()
    }

    /**
     * Returns null when no overlay is showing.
     */
    private fun EditActivity.overlay(): BlurView? = binding.root.children.filterIsInstance<BlurView>().firstOrNull()

    @Test
    fun opensPickedImageAsNewProject() {
        val editor = openEditor(pickedImage(300, 200))
        val shown = (editor.binding.cropImage.drawable as BitmapDrawable).bitmap
        assertEquals(300, shown.width)
        assertEquals(200, shown.height)
        // -1 marks a project that has not been saved yet.
        assertEquals(-1L, editor.projectId)
        // The image holder keeps the picture's 3:2 shape.
        assertEquals(300f / 200f, editor.binding.imageHolder.width.toFloat() / editor.binding.imageHolder.height, 0.01f)
        assertTrue(editor.texts().isEmpty())
    }

    @Test
    fun zoomedInPictureDraggedDownStopsWithItsTopAtTheAreasTop() {
        val editor = openEditor(pickedImage(300, 200))
        val holder = editor.binding.imageHolder
        val start = PointF(holder.left + holder.width / 2f, holder.top + holder.height / 2f)
        // Two fingers spread to four times their distance, then one drags far down.
        editor.gesture(listOf(start, PointF(start.x + 50f, start.y)), listOf(start, PointF(start.x + 200f, start.y)))
        editor.gesture(listOf(start), listOf(PointF(start.x, start.y + 2000f)))
        idle(1000)
        assertEquals(4f, holder.scaleY)
        // Scaled by 4 about its centre, the picture's top is at top + translationY + h/2 − 4h/2 =
        // top + translationY − 1.5h. Zero means the drag stopped with the picture's top at the
        // area's top rather than following the 2000 px.
        assertEquals(0f, holder.top + holder.translationY - holder.height * 1.5f, 0.5f)
    }

    @Test
    fun portraitPictureKeepsItsShapeOnceTheStripIsIn() {
        val editor = openEditor(pickedImage(300, 500))
        idle(1000)
        val holder = editor.binding.imageHolder
        // 300 / 500 = 0.6, so the shape holds after the strip animates in.
        assertEquals(0.6f, holder.width.toFloat() / holder.height, 0.01f)
    }

    @Test
    fun opensSavedProjectWithItsBackgroundAndContents() {
        val uri = pickedImage(300, 200)
        val project = saved(
            uri, text("Hello", 40f, 10f),
            background = Background(uri.toString(), true, 90f, false, RectF(), RectF(0f, 0f, 1f, 0.5f))
        )

        val editor = openEditor(uri, project.id)

        // Turned a quarter to 200x300, then its upper half kept.
        val shown = (editor.binding.cropImage.drawable as BitmapDrawable).bitmap
        assertEquals(200, shown.width)
        assertEquals(150, shown.height)
        val text = editor.texts().single()
        assertEquals("Hello", text.params.text)
        assertEquals(40f, text.translationX)
        assertEquals(-40f, text.translationY)
        // The text gets its saved position and rotation back.
        assertEquals(10f, text.rotation)
    }

    @Test
    fun firstScreenStripShowsBackgroundContentsAndAddItem_hintsShowOnce() {
        val uri = pickedImage(300, 200)
        val project = saved(uri, text("One", -60f), text("Two", 60f))

        val editor = openEditor(uri, project.id)
        idle(1000)

        val strip = editor.strip()
        // Four rows: the background, the two texts and a row for adding content.
        assertEquals(4, strip.adapter!!.itemCount)
        val adapter = strip.adapter as ContentAdapter
        // Row 1 holds the bottom text view itself, not a copy.
        assertSame(editor.texts()[0], adapter.itemAt(1).contentView)
        assertSame(editor.texts()[1], adapter.itemAt(2).contentView)
        // Each row shows its content drawn: the text leaves ink on the row's picture.
        val picture = (editor.row(2).findViewById<ImageView>(ViewIds.chosen_content_preview).drawable as BitmapDrawable).bitmap
        // The alpha byte (ushr 24) is nonzero somewhere, so the row's preview shows drawn text.
        assertTrue((0 until picture.width).any { x -> (0 until picture.height).any { y -> picture.getPixel(x, y) ushr 24 != 0 } })
        val hints = AppPreferences(app)
        assertFalse(hints.shouldShowFirstHint())
        // Both hints are marked as shown after the first open.
        assertFalse(hints.shouldShowSwipeHint())
        val shownPopup = shadowOf(app).latestPopupWindow
        assertNotNull(shownPopup)

        openEditor(uri, project.id)
        idle(1000)
        // A second open shows no new popup, so the hint popup appears only once.
        assertSame(shownPopup, shadowOf(app).latestPopupWindow)
    }

    @Test
    fun underlineAndStrikeThroughAreDrawn() {
        val uri = pickedImage(300, 200)
        // Three texts with the same glyphs: plain, underlined and struck through.
        val editor = openEditor(uri, saved(uri, text("ooo", 0f), text("ooo", 0f, state = TextContentState(underline = true)), text("ooo", 0f, state = TextContentState(lineThrough = true))).id)
        idle(1000)
        // The rows where the ink runs across nine tenths of the text's inked width: a drawn line.
        val lines = editor.texts().map { view ->
            val picture = view.drawToBitmap()
            // For each pixel row, the columns whose alpha is over 128.
            val ink = (0 until picture.height).map { y -> (0 until picture.width).filter { x -> picture.getPixel(x, y) ushr 24 > 128 } }
            // The inked width is the span between the leftmost and rightmost inked columns over
            // all rows.
            val width = ink.flatten().let { it.maxOrNull()!! - it.minOrNull()!! }
            ink.indices.filter { ink[it].size > width * 0.9 }
        }
        // Rows where the plain text has any ink, from the glyphs' top to their bottom.
        val glyphs = editor.texts()[0].drawToBitmap().let { p -> (0 until p.height).filter { y -> (0 until p.width).any { x -> p.getPixel(x, y) ushr 24 > 128 } } }
        assertTrue(lines[0].isEmpty())
        // Y grows downward, so an underline sits below the glyphs' mean row.
        assertTrue(lines[1].isNotEmpty() && lines[1].all { it > glyphs.average() })
        // A strike-through stays within the glyphs' own rows.
        assertTrue(lines[2].isNotEmpty() && lines[2].all { it in glyphs.first()..glyphs.last() })
    }

    @Test
    fun tapOnCanvasOrStripFocusesContent_dragMovesIt() {
        val uri = pickedImage(300, 200)
        val editor = openEditor(uri, saved(uri, text("One", -60f), text("Two", 60f)).id)
        val (one, two) = editor.texts()

        one.performClick()
        idle()
        assertSame(one, editor.contentInFocus)
        // Focusing a text puts the text colour control into the bottom panel.
        assertNotNull(editor.binding.bottomControlsPanel.findViewById(ViewIds.text_color_button))

        val x = one.x
        val holder = editor.binding.imageHolder
        // The drag starts away from the text, at 80% across and down the picture, yet still moves
        // the focused text.
        val start = PointF(holder.left + holder.width * 0.8f, holder.top + holder.height * 0.8f)
        editor.gesture(listOf(start), listOf(PointF(start.x - 30f, start.y)), listOf(PointF(start.x - 60f, start.y + 10f)))
        // The x move of −60 carries over in full; the 10 px drop is not checked.
        assertEquals(x - 60f, one.x, 0.5f)

        // Row 2 is the second text, so tapping its preview moves focus to it.
        editor.row(2).findViewById<View>(ViewIds.chosen_content_preview).performClick()
        idle()
        assertSame(two, editor.contentInFocus)
        assertTrue((editor.strip().adapter as ContentAdapter).itemAt(2).chosen)
    }

    @Test
    fun focusKeepsOneSetOfHandles_noneOnceItLeaves() {
        val uri = pickedImage(300, 200)
        val editor = openEditor(uri, saved(uri, text("One", -60f), text("Two", 60f)).id)
        val holder = editor.binding.contentHolder
        // Any child that is not a text view counts as a handle.
        fun handles() = holder.children.count { it !is TextContentView }
        // Focusing and then leaving each text in turn must not leave handles behind.
        editor.texts().forEach { it.performClick(); idle(); holder.performClick(); idle(1000) }
        editor.texts()[0].performClick()
        idle()
        editor.row(2).findViewById<View>(ViewIds.chosen_content_preview).performClick()
        idle(1000)
        // Focus moved from text 0 to text 1 through the strip, and two handle views remain, one
        // set rather than two.
        assertEquals(2, handles())
        holder.performClick()
        idle(1000)
        // Tapping the empty canvas drops focus and every handle.
        assertEquals(0, handles())
    }

    @Test
    fun oneSavePopupAtMost_closedOnceTheContentIsLeft() {
        val uri = pickedImage(300, 200)
        val raster = RasterContent(OnScreenPosition(PointF(), Point(80, 80), 0f, 0), RasterContentView.Params(templateColor = Color.RED), "a", "", pickedImage(40, 40).toString())
        // Two rasters that differ only in their imageIdentifier.
        val editor = openEditor(uri, saved(uri, rasters = listOf(raster, raster.copy(imageIdentifier = "b"))).id)
        idle(1000)
        // Child 0 is the first raster; focusing it opens its save popup.
        editor.binding.contentHolder.getChildAt(0).performClick()
        idle()
        val first = shadowOf(app).latestPopupWindow
        editor.row(2).findViewById<View>(ViewIds.chosen_content_preview).performClick()
        idle()
        // Focusing the second raster through the strip must close the first popup.
        assertFalse(first.isShowing)
        editor.binding.contentHolder.performClick()
        idle(1000)
        // Leaving all content closes whatever popup is showing.
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun twoFingersTurnTheFocusedContent_snappingToRightAngles() {
        val uri = pickedImage(300, 200)
        val editor = openEditor(uri, saved(uri, text("One", -60f, 15f)).id)
        val one = editor.texts().single()
        one.performClick()
        idle()

        // The fingers turn 14.7 degrees back, which brings the text within half a degree of 0: it
        // snaps there, and stays while the fingers turn 3 degrees more.
        val holder = editor.binding.imageHolder
        val center = PointF(holder.left + holder.width * 0.6f, holder.top + holder.height * 0.7f)
        // The first finger stays on the centre while the second circles 50 px from it; with y
        // growing downward, a negative angle turns anticlockwise on screen.
        fun fingers(degrees: Double) = listOf(
            center,
            PointF(center.x + 50f * Math.cos(Math.toRadians(degrees)).toFloat(), center.y + 50f * Math.sin(Math.toRadians(degrees)).toFloat())
        )
        // 15 − 14.7 = 0.3 degrees, within the 0.5-degree snap, and the further 3 degrees must not
        // pull the text off 0.
        editor.gesture(fingers(0.0), fingers(-14.7), fingers(-17.7))
        assertEquals(0f, one.rotation, 0.01f)
    }

    @Test
    fun stripRowDragReordersCanvas_eyeHidesAndShows() {
        val uri = pickedImage(300, 200)
        val editor = openEditor(uri, saved(uri, text("One", -60f), text("Two", 60f)).id)
        val (one, two) = editor.texts()
        val strip = editor.strip()

        val eye = editor.row(1).findViewById<View>(ViewIds.visibility_button)
        eye.performClick()
        // The eye in row 1 hides the bottom text on the canvas, and a second tap shows it again.
        assertEquals(View.GONE, one.visibility)
        eye.performClick()
        assertEquals(View.VISIBLE, one.visibility)

        // What the strip's ItemTouchHelper does for a long-press drag of row 1 over row 2, and back.
        val drag = ItemTouchCallback(strip.adapter as ContentAdapter)
        fun move(from: Int, to: Int) {
            val row = strip.findViewHolderForAdapterPosition(from)!!
            drag.onMove(strip, row, strip.findViewHolderForAdapterPosition(to)!!)
            // clearView ends the drag as the touch helper would after a drop.
            drag.clearView(strip, row)
            idle(1000)
        }
        move(1, 2)
        // Row order in the strip becomes stacking order on the canvas.
        assertEquals(listOf(two, one), editor.texts())
        move(2, 1)
        assertEquals(listOf(one, two), editor.texts())
        // Once the drag ends, the text is back at normal scale.
        assertEquals(1f, one.scaleX)
    }

    @Test
    fun upButtonDeletesFocusedContent() {
        val uri = pickedImage(300, 200)
        val editor = openEditor(uri, saved(uri, text("One", -60f), text("Two", 60f)).id)
        val (one, two) = editor.texts()
        one.performClick()
        idle()

        // With a text focused, the up button deletes that text instead of showing the exit
        // overlay.
        editor.binding.upButton.performClick()
        idle()

        assertEquals(listOf(two), editor.texts())
        assertNull(editor.contentInFocus)
        // The strip has one text row fewer.
        assertEquals(3, editor.strip().adapter!!.itemCount)
        assertNull(editor.overlay())
    }

    @Test
    fun upOnFirstScreenShowsExitOverlay_backgroundTapClosesIt_discardLeavesWithoutSaving() {
        val uri = pickedImage(300, 200)
        val editor = openEditor(uri)
        val up = IntArray(2).also { editor.binding.upButton.getLocationInWindow(it) }
        // Reads the centre pixel of the up button from a drawing of the whole window.
        fun upPixel() = editor.window.decorView.drawToBitmap().getPixel(up[0] + editor.binding.upButton.width / 2, up[1] + editor.binding.upButton.height / 2)
        val upBefore = upPixel()

        editor.binding.upButton.performClick()
        idle(1000)
        val overlay = editor.overlay()!!
        // The window draws with the overlay up: the blurred picture shows through its tint, and it covers the toolbar.
        val window = editor.window.decorView.drawToBitmap()
        val picture = IntArray(2).also { editor.binding.cropImage.getLocationInWindow(it) }
        // Samples the picture one eighth in from its left edge, at half its height.
        val under = window.getPixel(picture[0] + editor.binding.cropImage.width / 8, picture[1] + editor.binding.cropImage.height / 2)
        // The hex colour shows in the failure message.
        assertTrue(Integer.toHexString(under), Color.red(under) < 0x10 && Color.blue(under) in 0x40..0x60)
        // The toolbar under the overlay must lose more than half of its red.
        assertTrue(Color.red(upPixel()) < Color.red(upBefore) / 2)
        // Tapping the overlay's own background dismisses it.
        overlay.performClick()
        idle(1000)
        assertNull(editor.overlay())

        // Back also brings up the exit overlay.
        editor.onBackPressed()
        idle(1000)
        editor.overlay()!!.findViewById<View>(R.id.discardButton).performClick()
        assertTrue(editor.isFinishing)
        // Discard saves nothing.
        assertTrue(projects.projects.isEmpty())
    }

    @Test
    fun keepSavesProjectAndLeaves() {
        setPurchased(true)
        val uri = pickedImage(300, 200)
        // The paid flag is set before the editor opens.
        val editor = openEditor(uri, saved(uri, text("Kept", 30f)).id)

        editor.binding.upButton.performClick()
        // No idle is needed: the overlay is there as soon as the up button has been clicked.
        editor.overlay()!!.findViewById<View>(ViewIds.keepButton).performClick()

        assertTrue(editor.isFinishing)
        // Keep adds a new project next to the opened one, so there are two.
        assertEquals(2, projects.projects.size)
        // The kept project is the newest, with the largest id.
        val newest = projects.projects.maxByOrNull { it.id }!!
        assertEquals("Kept", newest.texts.single().params.text)
        assertEquals(30f, newest.texts.single().position.coordinates.x)
        // The preview field holds a file URI, and the file must exist.
        assertTrue(File(Uri.parse(newest.preview).path!!).exists())
    }

    @Test
    fun removeSavesProjectInPlaceOfTheOpenedOne() {
        val uri = pickedImage(300, 200)
        val opened = saved(uri, text("Old", 30f))
        val editor = openEditor(uri, opened.id)
        editor.texts().single().performClick()
        idle()
        // The first up tap deletes the focused text.
        editor.binding.upButton.performClick()
        idle()

        // With nothing focused, the second up tap opens the overlay.
        editor.binding.upButton.performClick()
        editor.overlay()!!.findViewById<View>(ViewIds.removeButton).performClick()

        assertTrue(editor.isFinishing)
        val left = projects.projects.single()
        // The opened project is replaced by one with a new id and no texts.
        assertNotSame(opened.id, left.id)
        assertTrue(left.texts.isEmpty())
    }

    @Test
    fun saveIconSavesProject() {
        val uri = pickedImage(300, 200)
        val opened = saved(uri, text("Old", 30f))
        val editor = openEditor(uri, opened.id)

        // The save icon is the root's last child and must be laid out.
        val saveIcon = editor.binding.root.children.last() as ImageView
        assertTrue(saveIcon.width > 0)
        saveIcon.performClick()
        idle(200)

        val left = projects.projects.single()
        assertNotSame(opened.id, left.id)
        assertEquals("Old", left.texts.single().params.text)
        // Saving keeps the editor open.
        assertFalse(editor.isFinishing)
    }

    @Test
    fun savingTwiceKeepsOneProject_whoseBackgroundOutlivesThePickUntilDeleted() {
        val uri = pickedImage(300, 200)
        val editor = openEditor(uri)
        val saveIcon = editor.binding.root.children.last() as ImageView
        saveIcon.performClick()
        idle(200)
        saveIcon.performClick()
        idle(200)

        val project = projects.projects.single()
        // The first save gives the editor its project id, and the second save reuses it instead of
        // adding a project.
        assertEquals(project.id, editor.projectId)
        // The pick's temporary copy goes at a later start (TemporaryImageStorage's clean-up).
        File(uri.path!!).delete()
        // Opened again as the program does: the projects screen's result goes through MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.projectsButton).performClick()
        // The request that MainActivity sends to the projects screen.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(ProjectsActivity::class.java, request).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.projectsRecycler)
        waitFor(50) { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        // Hands the projects screen's result back to MainActivity, which then starts the editor.
        shadowOf(main).receiveResult(request, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        val reopened = Robolectric.buildActivity(EditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { reopened.binding.cropImage.drawable != null }
        assertEquals(project.id, reopened.projectId)
        // The picture still opens at full width after the pick's file is gone, so the project
        // holds its own copy.
        assertEquals(300, (reopened.binding.cropImage.drawable as BitmapDrawable).bitmap.width)

        projects.removeProject(project.id)
        // Removing the project must also empty the directory that holds its background copy.
        assertTrue(File(Uri.parse(project.background.uri).path!!).parentFile!!.list()!!.isEmpty())
    }
}
