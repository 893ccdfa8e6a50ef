/*
 * Robolectric tests for three custom sliders. Each is measured and laid out by hand at an exact
 * size and driven by single-pointer touch events. CircleSeekBar is checked for progress from the
 * angle touched, clamping of set values, the pointer radius it saves, and a press on its centre.
 * ColorPickerView is checked for redrawing after its width changes, and CustomSeekBar for the
 * value from a press and the thumb position after the thumb diameter changes.
 */
package com.tallevan.core.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import resources.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SeekBarTouchTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun layOut(view: View, width: Int, height: Int) {
        // EXACTLY specs force the given size, so the touch coordinates below map to known
        // geometry.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun circleSeekBarReportsTheTouchedAngleAndClampsProgress() {
        val bar = CircleSeekBar(context, null)
        val reported = mutableListOf<Int>()
        bar.setOnSeekBarChangeListener { _, progress -> reported += progress }
        layOut(bar, 200, 200)
        // The right edge of the wheel is a quarter turn from the top.
        touch(bar, MotionEvent.ACTION_DOWN, 195f, 100f)
        touch(bar, MotionEvent.ACTION_UP, 195f, 100f)
        // The listener also fires for a value set in code: 150 is above the range and arrives
        // clamped to 100, after the 25 from the touch.
        bar.setCurrentProgress(150)
        assertEquals(listOf(25, 100), reported)
        // Without the attribute the pointer takes half the wheel radius.
        bar.id = 1
        val states = SparseArray<Parcelable>()
        bar.saveHierarchyState(states)
        assertTrue((states[1] as Bundle).getFloat("pointer_radius") > 0f)
    }

    @Test
    fun circleSeekBarKeepsItsValueForAPressOnTheCentre() {
        val bar = CircleSeekBar(context, null)
        layOut(bar, 200, 200)
        bar.setCurrentProgress(25)
        // The centre gives no direction: the pointer stays where it was.
        assertTrue(touch(bar, MotionEvent.ACTION_DOWN, 100f, 100f))
        assertEquals(25, bar.currentProgress)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun colorPickerDrawsItsStripAcrossANewWidth() {
        val picker = ColorPickerView(context, null)
        layOut(picker, 100, 20)
        // The first draw at 100 px wide comes before the resize. The pixel at x 150 lies past that
        // old width, so it is opaque only if the strip was rebuilt for 200 px.
        picker.draw(Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)))
        layOut(picker, 200, 20)
        val drawn = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888)
        picker.draw(Canvas(drawn))
        assertEquals(255, Color.alpha(drawn.getPixel(150, 10)))
    }

    @Test
    fun customSeekBarFollowsThePressAndPlacesASetValue() {
        val bar = CustomSeekBar(context)
        var value = 0
        bar.setOnSeekBarValueChangeListener(object : CustomSeekBar.OnValueChangeListener {
            override fun onValueChanged(progress: Int) { value = progress }
        })
        layOut(bar, 300, 50)
        // Idling lets posted work settle before the thumb is looked up and measured against.
        shadowOf(Looper.getMainLooper()).idle()
        val thumb = bar.findViewById<View>(ViewIds.seek_bar_thumb)
        // A press a fifth along the 300 px track gives 10 + 90 / 5 = 28.
        touch(bar, MotionEvent.ACTION_DOWN, 60f, 25f)
        assertEquals(28, value)
        // The thumb's translation follows the press point, 60 px.
        assertEquals(60f, thumb.translationX, 0.01f)
        bar.setThumbDiameter(100)
        // Changing the diameter places the thumb again for the same value; the expected position
        // is 250 px.
        assertEquals(250f, thumb.translationX, 0.01f)
    }
}
