/*
 * Robolectric tests, with native graphics, that drive the editor's crop mode end to end on a
 * picked 300x200 image, or 200x300 in one test. Each test opens the editor, opens crop by tapping
 * the background in the strip, then picks ratios, drags handles or the image, pinches, rotates,
 * and applies or cancels. mask reads the crop frame as a rectangle built from its translation and
 * layout size. Crop steps load the image anew or take time to settle, so every action is followed
 * by waitFor or idle before anything is read. Several tests reopen crop to check what applying or
 * cancelling kept.
 */
package states

import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import app.cache.AppPreferences
import app.projects.ProjectsViewModel
import colorfilter.ColorSelectHost
import com.tallevan.core.R
import com.tallevan.core.ui.edit.activity.EditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import resources.ViewIds
import testing.idle
import testing.openEditor
import testing.pickedImage
import testing.strip
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AspectRatioStateTest {
    /**
     * Listed in button order, which the first test checks by the names custom, story, 4:5, 1:1 and
     * 3:2.
     */
    private val ratios = listOf(R.id.crop_free_proportions, R.id.crop_9x16, R.id.crop_4x5, R.id.crop_1x1, R.id.crop_3x2)

    /** Taps the background in the strip and waits for the mask over the whole image, loaded anew (1920 px wide) for the crop. */
    private fun EditActivity.openCrop() {
        // Position 0 of the strip is the background.
        strip().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { cropMask!!.alpha == 1f && binding.cropMaskContainer.isEnabled && (binding.cropImage.drawable as? BitmapDrawable)?.bitmap?.width == 1920 }
    }

    /**
     * The ratio buttons live in the fragment shown in fragmentContainer; the !! fails if no
     * fragment is there.
     */
    private fun EditActivity.ratio(id: Int): View =
        supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!.requireView().findViewById(id)

    /**
     * Left and top come from the translation, and width and height from the layout params. The
     * tests compare this rectangle with the image holder's size from (0, 0), so it is in the
     * holder's space.
     */
    private fun EditActivity.mask() = cropMask!!.let { RectF(it.translationX, it.translationY, it.translationX + it.layoutParams.width, it.translationY + it.layoutParams.height) }

    private fun EditActivity.rotate() {
        // The click takes effect later, so the old angle is kept to wait until it has changed.
        val before = cropRotation
        binding.extraButton.performClick()
        waitFor { cropRotation != before && cropMask!!.alpha == 1f && binding.cropMaskContainer.isEnabled }
    }

    /** A drag (or, with two points a step, a pinch) sent to the view, in its own coordinates. */
    private fun drag(view: View, vararg steps: List<PointF>) {
        // Every event in one gesture shares the same down time.
        val down = SystemClock.uptimeMillis()
        // Pointer ids are the indices of the points, and each pointer gets the coordinates of its
        // point.
        fun event(action: Int, points: List<PointF>) = MotionEvent.obtain(
            down, SystemClock.uptimeMillis(), action, points.size,
            Array(points.size) { MotionEvent.PointerProperties().apply { id = it } },
            Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].x; y = points[it].y } },
            0, 0, 1f, 1f, 0, 0, 0, 0
        )
        // DOWN carries only the first pointer.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, steps.first().take(1)))
        // A two-point first step then puts pointer index 1 down, with the index shifted into the
        // action.
        if (steps.first().size > 1) view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), steps.first()))
        // Every step after the first is a MOVE carrying all of its points.
        steps.drop(1).forEach { view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, it)) }
        // A two-point last step lifts pointer index 1 first, so the final UP carries the first
        // pointer alone.
        if (steps.last().size > 1) view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), steps.last()))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, steps.last().take(1)))
        // Idling lets the gesture's result settle before the mask is read.
        idle()
    }

    @Test
    fun backgroundOpensCropEditor_ratioSetsMask() {
        val editor = openEditor(pickedImage(300, 200))
        editor.openCrop()

        val names = ratios.map { editor.ratio(it).findViewById<TextView>(R.id.crop_name).text.toString() }
        assertEquals(listOf("custom", "story", "4:5", "1:1", "3:2"), names)
        assertTrue(ratios.all { editor.ratio(it).findViewById<ImageView>(R.id.crop_icon).drawable != null })
        val holder = editor.binding.imageHolder
        // Free: the mask covers the whole image.
        assertEquals(RectF(0f, 0f, holder.width.toFloat(), holder.height.toFloat()), editor.mask())

        editor.ratio(R.id.crop_1x1).performClick()
        // Waits so the change of ratio has finished before the mask is read.
        idle(1000)
        val mask = editor.mask()
        // For 1:1 the square is as tall as the holder and centred across it; a 300x200 holder, for
        // example, gives a 200x200 square from x 50 to 250, with centre 150.
        assertEquals(holder.height.toFloat(), mask.height())
        assertEquals(mask.height(), mask.width())
        assertEquals(holder.width / 2f, mask.centerX(), 1f)
    }

    @Test
    fun handleResizesKeepingRatio_dragAndPinchStayWithinImage() {
        val editor = openEditor(pickedImage(300, 200))
        editor.openCrop()
        editor.ratio(R.id.crop_1x1).performClick()
        idle(1000)
        val holder = editor.binding.imageHolder

        // The bottom-right handle, 60 px in and 30 px down: a square 60 px smaller.
        val side = editor.mask().width()
        drag(editor.cropMask!!.findViewById(ViewIds.cropMaskGhostOverlay), listOf(PointF(0f, 0f)), listOf(PointF(-60f, -30f)))
        assertEquals(side - 60f, editor.mask().width())
        assertEquals(side - 60f, editor.mask().height())

        // A drag far to the right on the image stops the mask at its right edge.
        val layout = editor.binding.editLayout
        val start = PointF(holder.left + holder.width / 2f, holder.top + holder.height / 2f)
        // The drag starts at the holder's centre and goes 500 px right, far more than the room
        // available, so the mask ends flush with the holder's right edge.
        drag(layout, listOf(start), listOf(PointF(start.x + 500f, start.y)))
        assertEquals(holder.width.toFloat(), editor.mask().right)

        // Pinching in halves the square around its centre.
        val before = editor.mask()
        // The two pointers go from 100 px apart to 50 px, a scale of 0.5.
        drag(layout, listOf(start, PointF(start.x + 100f, start.y)), listOf(start, PointF(start.x + 50f, start.y)))
        val after = editor.mask()
        assertEquals(before.width() / 2, after.width(), 1f)
        assertEquals(after.width(), after.height())
        assertEquals(before.centerX(), after.centerX(), 1f)
    }

    @Test
    fun pinchingOutASquareAtTheRightEdgeLeavesItInPlace() {
        val editor = openEditor(pickedImage(300, 200))
        editor.openCrop()
        editor.ratio(R.id.crop_1x1).performClick()
        idle(1000)
        val holder = editor.binding.imageHolder
        val layout = editor.binding.editLayout
        val start = PointF(holder.left + holder.width / 2f, holder.top + holder.height / 2f)
        drag(layout, listOf(start), listOf(PointF(start.x + 500f, start.y)))
        // The square is as tall as the image and lies on its right edge: it has no room to grow.
        val before = editor.mask()
        drag(layout, listOf(start, PointF(start.x + 50f, start.y)), listOf(start, PointF(start.x + 100f, start.y)))
        // The whole rectangle is compared, so neither the size nor the position may change.
        assertEquals(before, editor.mask())
    }

    @Test
    fun rotateTurnsBackgroundAndRefitsMask() {
        val editor = openEditor(pickedImage(300, 200))
        editor.openCrop()

        editor.rotate()

        // The image and the stored crop rotation both turn by a quarter.
        assertEquals(90f, editor.binding.cropImage.currentRotationAngle)
        assertEquals(90f, editor.cropRotation)
        val holder = editor.binding.imageHolder
        // The 300x200 image, turned, is 200x300, and the holder is refitted to that 2:3 shape.
        assertEquals(2f / 3f, holder.width.toFloat() / holder.height, 0.01f)
        // After turning, the mask covers the whole image again.
        assertEquals(RectF(0f, 0f, holder.width.toFloat(), holder.height.toFloat()), editor.mask())
    }

    @Test
    fun mirroredBackgroundTurnsTheOtherWay() {
        val editor = openEditor(pickedImage(300, 200))
        editor.openCrop()
        // With the image marked as reflected, the same button turns it to 270 instead of 90.
        editor.binding.cropImage.setReflected(true)
        editor.binding.cropImage.scaleX = 1f

        editor.rotate()

        assertEquals(270f, editor.binding.cropImage.currentRotationAngle)
        assertEquals(270f, editor.cropRotation)
    }

    @Test
    fun applyKeepsCropAndRotationInSavedProject_ratioStaysChosen() {
        val editor = openEditor(pickedImage(300, 200))
        editor.openCrop()
        editor.ratio(R.id.crop_1x1).performClick()
        idle(1000)
        editor.rotate()

        // Apply leaves crop mode and puts the cropped background back on the canvas.
        editor.binding.actionButton.performClick()
        // The canvas shows the square crop (to a pixel: 1/6..5/6 of 300 rounds down).
        waitFor { editor.binding.imageHolder.let { abs(it.width - it.height) <= 2 } }
        editor.binding.imageHolder.let { assertEquals(it.width.toFloat(), it.height.toFloat(), 2f) }

        assertEquals(View.GONE, editor.binding.cropMaskContainer.visibility)
        assertTrue(editor.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) is ColorSelectHost)
        // The share icon on the first screen saves the project.
        (editor.binding.root.children.last() as ImageView).performClick()
        idle(200)
        // A new view model reads the saved projects from preferences; single() needs exactly one
        // saved project.
        val background = ProjectsViewModel(AppPreferences(RuntimeEnvironment.getApplication())).projects.single().background
        assertEquals(90f, background.rotation)
        // The factors are fractions of the turned 200x300 image: a full-width 200 px square
        // centred in its 300 px height spans 50 to 250, that is 1/6 to 5/6, with 0 and 1 across.
        val factors = background.cropFactors!!
        assertEquals(0f, factors.left, 0.01f)
        assertEquals(1f / 6, factors.top, 0.01f)
        assertEquals(1f, factors.right, 0.01f)
        assertEquals(5f / 6, factors.bottom, 0.01f)

        // Opened again, the crop editor keeps 1:1: the ratio buttons no longer change it.
        editor.openCrop()
        assertEquals(editor.mask().width(), editor.mask().height())
        // Once applied with 1:1, the other ratio buttons can no longer be clicked.
        assertFalse(editor.ratio(R.id.crop_3x2).isClickable)
    }

    @Test
    fun upAndBackCancelCropAndRotation() {
        val editor = openEditor(pickedImage(300, 200))
        editor.openCrop()
        editor.ratio(R.id.crop_1x1).performClick()
        idle(1000)
        editor.rotate()

        editor.binding.upButton.performClick()
        // Up discards the crop, and the holder is wider than tall again, as the 300x200 image is.
        waitFor { editor.binding.imageHolder.let { it.width > it.height } }

        // Rotation, ratio and crop factors all go back to none, and the holder keeps the image's
        // 300 / 200 = 1.5.
        assertEquals(0f, editor.cropRotation)
        assertEquals(0f, editor.getAspectRatio())
        assertNull(editor.cropFactors)
        assertEquals(1.5f, editor.binding.imageHolder.let { it.width.toFloat() / it.height }, 0.01f)

        editor.openCrop()
        // Back also leaves crop, with the same return to the colour screen and the content shown.
        editor.onBackPressed()
        idle(1000)
        assertTrue(editor.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) is ColorSelectHost)
        assertEquals(View.VISIBLE, editor.binding.contentHolder.visibility)
    }

    @Test
    fun cropScreenShowsKeptAndCutAreasAndHandlesAtEachRatio() {
        val editor = openEditor(pickedImage(300, 200))
        editor.openCrop()
        // Half the translator's width is used as an offset that lands inside the corner handle.
        val handle = editor.cropMask!!.findViewById<View>(ViewIds.cropMaskTranslator).width / 2
        for (ratio in ratios) {
            editor.ratio(ratio).performClick()
            idle(1000)
            val screen = editor.binding.imageHolder.drawToBitmap()
            val mask = editor.mask()
            // The pixel at the mask's centre is part of the kept area and is the reference for the
            // shade check.
            val kept = screen.getPixel(mask.centerX().toInt(), mask.centerY().toInt())
            // The frame's edge, a handle in its corner, and the shade over what is cut, if any.
            assertTrue(Color.red(screen.getPixel(mask.left.toInt() + 1, mask.centerY().toInt())) > 200)
            assertEquals(Color.parseColor("#FFC107"), screen.getPixel(mask.left.toInt() + handle, mask.top.toInt() + handle))
            // The shade is checked only when at least 2 px are cut on the left; a free crop covers
            // the whole image, so it is skipped there.
            if (mask.left >= 2) assertTrue(Color.blue(screen.getPixel(mask.left.toInt() / 2, mask.centerY().toInt())) < Color.blue(kept) / 2)
        }
    }

    @Test
    fun applyingAnUntouchedCropKeepsIt_forARatioAndAFreeCrop() {
        for (ratio in listOf(R.id.crop_1x1, R.id.crop_free_proportions)) {
            // Each ratio gets a fresh editor on a 200x300 image, so the two runs do not share any
            // crop state.
            val editor = openEditor(pickedImage(200, 300))
            editor.openCrop()
            editor.ratio(ratio).performClick()
            idle(1000)
            // The top-left handle in, then the frame down to the bottom.
            drag(editor.cropMask!!.findViewById(ViewIds.cropMaskTranslator), listOf(PointF(0f, 0f)), listOf(PointF(30f, 20f)))
            val holder = editor.binding.imageHolder
            val start = PointF(holder.left + holder.width / 2f, holder.top + holder.height / 2f)
            // A 500 px drag down brings the frame flush with the image's bottom, so the bottom
            // factor is 1.
            drag(editor.binding.editLayout, listOf(start), listOf(PointF(start.x, start.y + 500f)))
            editor.binding.actionButton.performClick()
            val applied = editor.cropFactors!!
            assertEquals(1f, applied.bottom, 0.01f)
            // The background, cut 30 px narrower (or more), is back on the canvas.
            waitFor { (editor.binding.cropImage.drawable as BitmapDrawable).bitmap.width < 200 }
            // Opened again and applied at once.
            editor.openCrop()
            editor.binding.actionButton.performClick()
            val again = editor.cropFactors!!
            // Opening crop again and applying at once keeps every factor to within 0.01.
            for ((was, now) in listOf(applied.left to again.left, applied.top to again.top, applied.right to again.right, applied.bottom to again.bottom)) assertEquals(was, now, 0.01f)
        }
    }
}
