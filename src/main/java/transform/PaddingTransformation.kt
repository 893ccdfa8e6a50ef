package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import com.squareup.picasso.Transformation

/** Surrounds the image with padding pixels of the given colour (0 is transparent) on every side. */
class PaddingTransformation(private val padding: Int, private val color: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width + padding * 2, source.height + padding * 2, Bitmap.Config.ARGB_8888)
        Canvas(result).apply {
            drawColor(color)
            drawBitmap(source, padding.toFloat(), padding.toFloat(), null)
        }
        source.recycle()
        return result
    }

    override fun key(): String = "padding($padding,$color)"
}
