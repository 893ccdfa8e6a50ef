/*
 * Image switcher animation whose mid and back layers are kept scaled up by a fixed factor. For the
 * first card, bind starts all three layers at normal size, and start zooms the front layer over
 * one second. The zoom's end action then scales the other two layers and only after that starts
 * the switcher. Other cards are scaled at bind and start switching at once.
 */
package app.purchase;

import android.view.View;

public final class ScaleAnimation extends ImageSwitcherAnimation {

  private final float scale;
  private final boolean isFirst;

  public ScaleAnimation(float scale, boolean isFirst) {
    this.scale = scale;
    this.isFirst = isFirst;
  }

  public static void runScale(ScaleAnimation animation) {
    applyScale(animation);
  }

  private static final void applyScale(ScaleAnimation animation) {
    animation.scaleViews(animation.scale, animation.getHolder().getMidView(), animation.getHolder().getBackView());
    animation.superStart();
  }

  private final void scaleViews(final float scale, final View... views) {
    final int length = views.length;
    int i = 0;
    while (i < length) {
      final View view = views[i];
      ++i;
      view.setScaleX(scale);
      view.setScaleY(scale);
    }
  }

  @Override
  public void bind(AnimatedViewHolder holder, int mediaRes, int[] images, int animationWidth) {
    // With the adapter's scale of 1.2, a first card binds at 1.0 and later cards bind at 1.2.
    final float n = this.isFirst ? 1 : this.scale;
    this.scaleViews(n, holder.getFrontView(), holder.getMidView(),
        holder.getBackView());
    super.bind(holder, mediaRes, images, animationWidth);
  }

  @Override
  public void start() {
    if (!this.isFirst) {
      super.start();
      return;
    }
    final AnimatedViewHolder holder = this.getHolder();
    holder.getFrontView().animate().scaleX(this.scale).scaleY(this.scale)
        .setDuration(1000L).withEndAction(new ScaleStartRunnable(this)).start();
  }

  // Lets the static end action reach the superclass start.
  private void superStart() {
    super.start();
  }
}
