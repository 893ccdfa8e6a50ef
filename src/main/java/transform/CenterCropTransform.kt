/*
 * Picasso transformation that cuts the largest centred square out of an image.
 */
package transform

import android.graphics.Bitmap
import com.squareup.picasso.Transformation
import kotlin.math.min

/** Crops the image to its centred square, for square thumbnails. */
class CenterCropTransform : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val size = min(source.width, source.height)
        // A 300×200 image gives a 200 square starting at x 50, y 0. The source is recycled only
        // when a different bitmap came back.
        val result = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        if (result != source) source.recycle()
        return result
    }

    override fun key(): String = "centerCrop"
}
