/*
 * Loads one image into the holder's back view, then cycles a hue-rotating color filter over it.
 * bind must come before start, which otherwise does nothing. The animator runs from 0 to 1 and
 * back, ten seconds each way, forever, and each fraction becomes an angle from 0 to 360 degrees. A
 * successful load reports the holder index to the view's context, which must implement
 * ProgressListener.
 */
package app.purchase

import android.animation.ValueAnimator
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import app.image.ColorMatrices
import com.squareup.picasso.Picasso

class HueRotateAnimation : PurchaseAnimation {
    private var holder: AnimatedViewHolder? = null
    private var animator: ValueAnimator? = null

    override fun bind(holder: AnimatedViewHolder?, resId: Int, resIds: IntArray?, animationWidth: Int) {
        this.holder = holder
        // A target height of 0 makes Picasso keep the aspect ratio while scaling to
        // animationWidth.
        Picasso.get().load(resId).resize(animationWidth, 0).into(holder!!.backView, HueImageLoadCallback(holder))
    }

    override fun start() {
        if (holder == null) return
        val animator = ValueAnimator.ofFloat(0f, 1f).also { this.animator = it }
        animator.duration = 10000L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE
        animator.addUpdateListener(AnimationUpdateListener(this))
        animator.start()
    }

    override fun stop() {
        animator?.let {
            it.cancel()
            // Dropping the listeners removes the animator's reference to this object, and nulling
            // the field lets start build a fresh animator.
            it.removeAllUpdateListeners()
        }
        animator = null
    }

    private fun applyHueRotation(animation: ValueAnimator) {
        // A new ColorMatrix is built each frame. For example, fraction 0.25 gives rotateHue 90
        // degrees.
        holder!!.backView.colorFilter = ColorMatrixColorFilter(
            ColorMatrices.INSTANCE.rotateHue(
                ColorMatrix(),
                (animation.animatedFraction * 360).toInt(),
            )
        )
    }

    private class HueImageLoadCallback(private val holder: AnimatedViewHolder) : com.squareup.picasso.Callback {
        override fun onSuccess() {
            (holder.frontView.context as PurchaseAnimation.ProgressListener).onProgress(holder.index)
        }

        override fun onError(e: Exception) {}
    }

    companion object {
        /**
         * Static entry point that forwards to the private applyHueRotation.
         */
        @JvmStatic
        fun onAnimatorUpdate(animation: HueRotateAnimation, animator: ValueAnimator) = animation.applyHueRotation(animator)
    }
}
