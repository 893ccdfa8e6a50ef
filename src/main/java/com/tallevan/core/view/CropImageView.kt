/*
 * Shows an image and, once a crop region is set, draws only that region of the bitmap, scaled into
 * a destination rect. On the first plain draw, onDraw takes the bitmap from the BitmapDrawable and
 * stores the view's measured size as imageSize, which is the coordinate space crop rects are given
 * in. setCropArea rotates the bitmap by any pending angle change, mirrors the rect when reflected,
 * stores it and invalidates. onDraw then maps the stored rect to bitmap pixels. reset clears all
 * of this, so the next draw takes the bitmap from the drawable again.
 */
package com.tallevan.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    var currentRotationAngle = 0f
    var imageSize: Point? = null
    private var reflected = false
    val cropMaskBounds = RectF()
    val croppedBitmapRect = Rect()
    private val destRect = Rect()
    private var measuredSize: Point? = null
    var cropSizeFactors = RectF()
    var bitmap: Bitmap? = null
    /**
     * The rotation already written into bitmap, so each setCropArea turns it only by the change.
     */
    private var bitmapRotation = 0f
    private val paint: Paint

    // Mirrors the rect horizontally within the image width.
    private fun mirrorRect(rect: RectF): RectF {
        val result = RectF(rect)
        // The rect keeps its size and moves to the mirrored left edge. For example, with
        // imageSize.x 1000, left 100 and width 200, the new left is 1000 - 300 = 700.
        result.offsetTo(imageSize!!.x - (rect.left + rect.width()), rect.top)
        return result
    }

    fun setCropArea(rectToCrop: RectF, imageSize: Rect) {
        // bitmap must be non-null whenever the angle differs. For example, with 90 already applied
        // and a current angle of 180, the bitmap is rotated by only 90.
        if (currentRotationAngle != bitmapRotation) {
            val matrix = Matrix()
            matrix.setRotate(currentRotationAngle - bitmapRotation)
            bitmapRotation = currentRotationAngle
            bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
        }
        // Reflection applies only to the mask. The mirrored look of the view comes from the sign
        // that setScaleX forces.
        val maskBounds = if (reflected) mirrorRect(rectToCrop) else rectToCrop
        cropMaskBounds.set(maskBounds)
        destRect.set(imageSize)
        invalidate()
    }

    fun isReflected(): Boolean {
        return reflected
    }

    fun reset() {
        cropMaskBounds.set(RectF())
        destRect.set(Rect())
        croppedBitmapRect.set(Rect())
        measuredSize = null
        bitmap = null
        reflected = false
        currentRotationAngle = 0f
        bitmapRotation = 0f
        imageSize = null
    }

    override fun onDraw(canvas: Canvas) {
        if (!cropMaskBounds.isEmpty && bitmap != null) {
            // This converts view-space mask coordinates to bitmap pixels. For example, with a
            // bitmap width of 2000, imageSize.x of 1000 and a mask left of 100, the source left is
            // 200.
            val left = (bitmap!!.width * cropMaskBounds.left / imageSize!!.x).toInt()
            val top = (bitmap!!.height * cropMaskBounds.top / imageSize!!.y).toInt()
            val right = (bitmap!!.width * cropMaskBounds.right / imageSize!!.x).toInt()
            val bottom = (bitmap!!.height * cropMaskBounds.bottom / imageSize!!.y).toInt()
            croppedBitmapRect.set(left, top, right, bottom)
            canvas.drawBitmap(bitmap!!, croppedBitmapRect, destRect, paint)
        } else {
            super.onDraw(canvas)
            if (bitmap == null && drawable != null) {
                // The first draw with no bitmap captures the drawable. This assumes the drawable
                // is a BitmapDrawable; any other type fails the cast.
                bitmap = (drawable as BitmapDrawable).bitmap
                measuredSize = Point(measuredWidth, measuredHeight)
                imageSize = measuredSize
            }
        }
    }

    fun setReflected(reflected: Boolean) {
        this.reflected = reflected
    }

    override fun setScaleX(scaleX: Float) {
        // The sign is forced to follow reflected: when reflected, the scale is negative, and
        // otherwise it is positive. For example, while reflected, both 1.5 and -1.5 become -1.5.
        // setReflected alone does not change the scale until the next call.
        super.setScaleX(scaleX * if ((reflected && scaleX > 0 || !reflected && scaleX < 0)) -1 else 1)
    }

    init {
        paint = Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            isDither = true
        }
    }
}
