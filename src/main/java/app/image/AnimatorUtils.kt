/*
 * Gives every child of an AnimatorSet the same float values; each child must be an ObjectAnimator,
 * or the cast throws.
 */
package app.image

import android.animation.AnimatorSet
import android.animation.ObjectAnimator

object AnimatorUtils {
    fun setChildFloatValues(animatorSet: AnimatorSet, vararg values: Float) {
        animatorSet.childAnimations.forEach {
            (it as ObjectAnimator).setFloatValues(*values)
        }
    }
}
