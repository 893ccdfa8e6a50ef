package blur

import android.content.Context
import android.graphics.Bitmap
import eightbitlab.com.blurview.BlurAlgorithm

/**
 * The blur behind BlurViews: three box-blur passes over the bitmap's rows and columns, close to a
 * Gaussian blur of the radius. The bitmap, which must be mutable, is blurred in place.
 */
class BlurEffect(context: Context) : BlurAlgorithm {
    override fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        val radius = blurRadius.toInt()
        if (radius < 1) return bitmap
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        val buffer = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        repeat(3) {
            boxBlur(pixels, buffer, width, height, radius, 1, width)
            boxBlur(buffer, pixels, height, width, radius, width, 1)
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Averages each pixel with the [radius] pixels on either side along its line, edges repeated.
     * Pixel i of line n is at n * lineStride + i * step.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStride: Int) {
        val size = 2 * radius + 1
        val sums = IntArray(4)
        for (line in 0 until lines) {
            val start = line * lineStride
            sums.fill(0)
            for (i in -radius..radius) add(sums, src[start + i.coerceIn(0, length - 1) * step], 1)
            for (i in 0 until length) {
                dst[start + i * step] = (sums[0] / size shl 24) or (sums[1] / size shl 16) or (sums[2] / size shl 8) or (sums[3] / size)
                add(sums, src[start + minOf(i + radius + 1, length - 1) * step], 1)
                add(sums, src[start + maxOf(i - radius, 0) * step], -1)
            }
        }
    }

    private fun add(sums: IntArray, pixel: Int, sign: Int) {
        sums[0] += sign * (pixel ushr 24)
        sums[1] += sign * (pixel shr 16 and 0xff)
        sums[2] += sign * (pixel shr 8 and 0xff)
        sums[3] += sign * (pixel and 0xff)
    }
}
