/*
 * Blurs a hard black-to-white edge through BlurEffect under Robolectric's native graphics, so real
 * pixels are computed. With radius 3, the pixels next to the edge must turn grey while the far
 * columns keep their colour. With radius 0.5, the edge must stay sharp. Each test builds a fresh
 * bitmap through edge().
 */
package blur

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlurEffectTest {
    /** 40x10: black left half, white right half. */
    private fun edge(): Bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.BLACK)
        // Columns 20 to 39 are white, so the edge lies between columns 19 and 20.
        for (x in 20 until 40) for (y in 0 until 10) setPixel(x, y, Color.WHITE)
    }

    @Test
    fun softensEdgesAndKeepsFlatAreas() {
        val blurred = BlurEffect(RuntimeEnvironment.getApplication()).blur(edge(), 3f)
        val nearEdge = Color.red(blurred.getPixel(19, 5))
        // Column 19 was pure black (0); a red value between 60 and 195 means white has bled into
        // it without taking it over. The message shows the value when the check fails.
        assertTrue("$nearEdge", nearEdge in 60..195)
        // Red must rise strictly across columns 18, 19 and 21, a ramp rather than a step.
        assertTrue(Color.red(blurred.getPixel(18, 5)) < nearEdge && nearEdge < Color.red(blurred.getPixel(21, 5)))
        // Columns 0 and 39 lie 19 or more pixels from the edge, well beyond radius 3, so they keep
        // their exact colours.
        assertEquals(Color.BLACK, blurred.getPixel(0, 5))
        assertEquals(Color.WHITE, blurred.getPixel(39, 5))
    }

    @Test
    fun radiusBelowOneLeavesBitmapAsIs() {
        // A radius of 0.5 must leave the two pixels on either side of the edge exactly black and
        // white.
        val blurred = BlurEffect(RuntimeEnvironment.getApplication()).blur(edge(), 0.5f)
        assertEquals(Color.BLACK, blurred.getPixel(19, 5))
        assertEquals(Color.WHITE, blurred.getPixel(20, 5))
    }
}
