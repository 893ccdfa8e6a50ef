/*
 * Cycles images by fading the front view in and out over the back view. bind loads the given
 * resource into the back view and the next id from resIds into the front view. start then repeats
 * a one-second alpha fade, and on each repeat the next image goes alternately into the middle view
 * and the front view. The progress callback fires only once the back view has a drawable.
 */
package app.purchase

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import anim.SimpleAnimationListener
import com.squareup.picasso.Picasso

open class ImageSwitcherAnimation : PurchaseAnimation {

    protected var holder: AnimatedViewHolder? = null
    private var resIds: IntArray? = null
    private var animationWidth = 0
    private var nextIndex = 0

    override fun bind(holder: AnimatedViewHolder?, resId: Int, resIds: IntArray?, animationWidth: Int) {
        this.holder = holder
        this.resIds = resIds
        this.animationWidth = animationWidth
        Picasso.get().load(resId).resize(animationWidth, 0).into(holder!!.backView)
        Picasso.get().load(nextResId()).resize(animationWidth, 0).into(holder.frontView, AlphaImageLoadCallback(holder))
    }

    fun nextResId(): Int {
        // nextIndex grows on each call and the modulo wraps it. With three ids, successive calls
        // use indices 0, 1, 2, 0 and so on. A null or empty resIds throws.
        return resIds!![nextIndex++ % resIds!!.size]
    }

    override fun start() {
        holder ?: return
        val animation = AlphaAnimation(0f, 1f)
        animation.interpolator = LinearInterpolator()
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        animation.duration = 1000
        // Holds the fade back by one second; each fade leg lasts one second.
        animation.startOffset = 1000
        animation.setAnimationListener(object : SimpleAnimationListener() {
            var resId = 0
            // Alternates the target view: the first repeat loads into midView, the next into
            // frontView, and so on.
            var showMid = true

            override fun onAnimationRepeat(animation: Animation) {
                if (holder == null) return
                resId = nextResId()
                Picasso.get().load(resId).resize(animationWidth, 0).into(if (showMid) holder!!.midView else holder!!.frontView)
                showMid = !showMid
            }
        })
        holder!!.frontView.startAnimation(animation)
    }

    override fun stop() {
        // Clearing the listener stops repeat callbacks from loading further images. stop throws if
        // bind never set holder.
        holder!!.frontView.animation?.let {
            it.cancel()
            it.setAnimationListener(null)
        }
        holder!!.frontView.clearAnimation()
    }

    class AlphaImageLoadCallback constructor(holder: AnimatedViewHolder) : com.squareup.picasso.Callback {
        val holder: AnimatedViewHolder = holder

        override fun onSuccess() {
            // Waits until the back image is present before reporting progress.
            if (holder.backView.drawable == null) return
            (holder.frontView.context as PurchaseAnimation.ProgressListener).onProgress(holder.index)
        }

        override fun onError(e: Exception) = Unit
    }
}
