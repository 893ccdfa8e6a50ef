package app.colorfilter;

import android.animation.ValueAnimator;

/**
 * Forwards every animation frame's animator to ColorAdjustFragment.dispatchAnimationUpdate for the
 * captured fragment.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ColorAdjustFragment tabs;

    public AnimationUpdateListener(ColorAdjustFragment colorAdjustFragment) {
        this.tabs = colorAdjustFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ColorAdjustFragment.dispatchAnimationUpdate(this.tabs, valueAnimator);
    }
}
