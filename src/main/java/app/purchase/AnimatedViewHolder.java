/*
 * Card holder with three stacked image layers that a PurchaseAnimation drives. The adapter sets
 * the animation, then bind resets the layers to full opacity and passes them to the animation with
 * the display width. Attach and detach fade the whole card in or out while starting or stopping
 * the animation. setAnimation must be called before bind, since bind uses the animation without a
 * null check.
 */
package app.purchase;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.R;
import app.image.ViewUtils;

public final class AnimatedViewHolder extends PurchaseViewHolder {

  private ImageView frontView;
  private ImageView midView;
  private ImageView backView;

  private PurchaseAnimation animation;

  public AnimatedViewHolder(@NonNull View itemView) {
    super(itemView);

    frontView = itemView.findViewById(R.id.purchase_front_view);
    midView = itemView.findViewById(R.id.purchase_mid_view);
    backView = itemView.findViewById(R.id.purchase_back_view);
  }

  @Override
  public void bind(@NonNull PurchaseResource item) {
    super.bind(item);

    // Each bind starts the layers fully opaque, whatever state a recycled holder was left in.
    frontView.setAlpha(1f);
    midView.setAlpha(1f);
    backView.setAlpha(1f);

    this.animation.bind(
        this, item.getMediaRes(), item.getImages(), ViewUtils.getDisplaySize(itemView.getContext()).x);
  }

  @Override
  public void onAttached() {
    if (this.animation == null) {
      return;
    }
    itemView.animate().alpha(1f).start();
    this.animation.start();
  }

  @Override
  public void onDetached() {
    if (this.animation == null) {
      return;
    }
    itemView.animate().alpha(0f).start();
    this.animation.stop();
  }

  public void setAnimation(PurchaseAnimation animation) {
    this.animation = animation;
  }

  @NonNull
  public ImageView getFrontView() {
    return frontView;
  }

  @NonNull
  public ImageView getMidView() {
    return midView;
  }

  @NonNull
  public ImageView getBackView() {
    return backView;
  }
}
