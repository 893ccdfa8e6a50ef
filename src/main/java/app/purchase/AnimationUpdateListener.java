/*
 * Forwards each ValueAnimator frame to HueRotateAnimation's static update handler, together with
 * the animation it was created for.
 */
package app.purchase;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final HueRotateAnimation owner;

  public AnimationUpdateListener(HueRotateAnimation owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    HueRotateAnimation.onAnimatorUpdate(owner, animator);
  }
}
