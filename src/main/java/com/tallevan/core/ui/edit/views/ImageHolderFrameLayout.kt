/*
 * Lets its content be panned and zoomed by changing its own translation and scale inside its
 * parent. A gesture calls saveStartTranslation once at the start, panAndZoom for each step, and
 * endGesture at the end. endGesture brings the scale back into the range 1 to maxScale and
 * animates the translation so the zoomed content keeps covering the parent, then runs the
 * callback.
 */
package com.tallevan.core.ui.edit.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.FrameLayout

import resources.IntegerIds

class ImageHolderFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Read once on first use and never updated. The parent must be a View that has been laid out.
     */
    private val parentSizeLazy = lazy {
        Size((parent as View).width, (parent as View).height)
    }
    private val parentSize: Size by parentSizeLazy

    private val savedTranslation = PointF()
    private var hasSavedPosition = false

    /**
     * Clamps translation so a zoomed edge never moves inside the parent's edge. Example: width
     * 1000 at scale 2 is 2000 wide in a parent 1000 wide, so x is limited to ±500. An axis at
     * scale 1 or below is centred at 0.
     */
    private fun animateToBounds(onPositionedCallback: () -> Unit) {
        val scaledWidth = this.width * scaleX
        val scaledHeight = this.height * scaleY
        var x = translationX
        var y = translationY
        if (scaleX > 1f) {
            if (x > (scaledWidth - parentSize.width) / 2f)
                x = (scaledWidth - parentSize.width) / 2f
            else if (x < (parentSize.width - scaledWidth) / 2f)
                x = (parentSize.width - scaledWidth) / 2f
        } else {
            x = 0f
        }
        if (scaleY > 1f) {
            if (y > (scaledHeight - parentSize.height) / 2f)
                y = (scaledHeight - parentSize.height) / 2f
            else if (y < (parentSize.height - scaledHeight) / 2f)
                y = (parentSize.height - scaledHeight) / 2f
        } else if (scaleY <= 1f) {
            y = 0f
        }
        animate()
            .translationX(x)
            .translationY(y)
            .withEndAction { onPositionedCallback() }
            .start()
    }

    /**
     * Pans only axes that are zoomed in. A zoom of 0 leaves the scale alone, and zooming out is
     * ignored once scaleX is at or below 1. Zoom factors multiply: 1.1 twice gives 1.21.
     */
    fun panAndZoom(zoom: Float, dx: Float, dy: Float) {
        if (scaleX > 1) translationX += dx
        if (scaleY > 1) translationY += dy
        if (zoom == 0f) {
            return
        }
        if (scaleX <= 1 && zoom < 1) {
            return
        }
        scaleX *= zoom
        scaleY *= zoom
    }

    /**
     * Only the first call in a gesture records the position. Later calls are ignored until
     * endGesture.
     */
    fun saveStartTranslation() {
        if (!hasSavedPosition) {
            hasSavedPosition = true
            savedTranslation.x = translationX
            savedTranslation.y = translationY
        }
    }

    /**
     * Acts only after saveStartTranslation. Above maxScale, it animates back to the saved start
     * translation and maxScale; at or below 1, it resets the scale to 1. The callback runs when
     * the bounds animation ends.
     */
    fun endGesture(onPositionedCallback: () -> Unit) {
        if (hasSavedPosition) {
            hasSavedPosition = false
            val maxScale = resources.getInteger(IntegerIds.maxScale).toFloat()
            if (scaleX > maxScale) {
                animate()
                    .translationX(savedTranslation.x)
                    .translationY(savedTranslation.y)
                    .scaleX(maxScale)
                    .scaleY(maxScale)
                    .start()
            } else if (scaleX <= 1) {
                animate().scaleX(1f).scaleY(1f).start()
            }
            animateToBounds(onPositionedCallback)
        }
    }
}
