/*
 * Forwards each frame of the animator it is registered on, together with that animator, to
 * ColorAdjustFragment.dispatchAnimationUpdate for the fragment captured at construction.
 */
package app.colorfilter;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ColorAdjustFragment fragment;

    public AnimationUpdateListener(ColorAdjustFragment colorAdjustFragment) {
        this.fragment = colorAdjustFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ColorAdjustFragment.dispatchAnimationUpdate(this.fragment, valueAnimator);
    }
}
