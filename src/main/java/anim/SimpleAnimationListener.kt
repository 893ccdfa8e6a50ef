package anim

import android.view.animation.Animation

/**
 * An Animation.AnimationListener that does nothing, for listeners that need only some of its calls.
 */
open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
