/*
 * Checks ImageSize's wide and tall flags on generated PNG streams around a width-to-height ratio
 * of 5. A 500 by 100 image is wide, 100 by 600 is tall, and 499 by 100 (ratio 4.99) is neither.
 */
package app.image

import android.graphics.Bitmap
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageSizeTest {
    /**
     * A blank bitmap of the given size, compressed to PNG in memory, so only the image's
     * dimensions differ between cases.
     */
    private fun png(width: Int, height: Int): ByteArrayInputStream {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return ByteArrayInputStream(out.toByteArray())
    }

    @Test
    fun ratioOfFiveOrMoreIsWideOrTall() {
        assertTrue(ImageSize(png(500, 100)).isWide)
        assertTrue(ImageSize(png(100, 600)).isTall)
        val almost = ImageSize(png(499, 100))
        assertFalse(almost.isWide || almost.isTall)
    }
}
