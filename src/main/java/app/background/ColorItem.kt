package app.background

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.image.TemporaryImageStorage

/** A background filled with one colour, [width] by [height] pixels at full size. */
data class ColorItem(val color: Int, val width: Int, val height: Int) : BackgroundItem() {
    override fun isPremium(): Boolean = false

    override fun createUri(context: Context): Uri = TemporaryImageStorage.saveBitmap(createBitmap(), true)

    fun createBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** A square thumbnail of the colour. */
    fun createBitmap(size: Int): Bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
}
