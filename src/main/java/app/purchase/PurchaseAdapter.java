/*
 * Lists purchase feature cards in a RecyclerView and picks a holder layout and animation from each
 * resource's view type. Types 0 to 2 share the animated layout and differ only in the animation
 * set at bind time: image switcher, scale or hue rotation. Type 3 uses the video layout. Attach
 * and detach events are passed on to the holder so that animations run only while the card is on
 * screen.
 */
package app.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import java.util.List;

public final class PurchaseAdapter extends RecyclerView.Adapter<PurchaseViewHolder> {

  private final List<PurchaseResource> resources;
  private final int bottomPadding;
  // Set while the first scale item has not been bound yet.
  private boolean firstPending;

  public PurchaseAdapter(List<PurchaseResource> resources, int bottomPadding) {
    super();
    this.resources = resources;
    this.bottomPadding = bottomPadding;
    // Throws if the list is empty, since the first element is read. A scale card gets the intro
    // zoom only when the first resource is of scale type.
    if (resources.get(0).getViewType() == 1) {
      this.firstPending = true;
    }
  }

  @NonNull
  @Override
  public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final View view;
    if (viewType == 0 || viewType == 1 || viewType == 2) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.purchase_item_animated, parent, false);
      return new AnimatedViewHolder(view);
    } else if (viewType == 3) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.purchase_item_video, parent, false);
      return new VideoViewHolder(view);
    } else {
      throw new IllegalStateException("Incorrect view type requested.");
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final PurchaseViewHolder holder, int position) {
    // Only the last row gets the extra bottom padding. Other rows are set back to zero because
    // holders are recycled.
    holder.itemView.setPadding(0, 0, 0, position == this.resources.size() - 1 ? this.bottomPadding : 0);
    final PurchaseResource item = this.resources.get(position);
    switch (getItemViewType(position)) {
      case 0:
        AnimatedViewHolder switcherHolder = (AnimatedViewHolder) holder;
        switcherHolder.setAnimation(new ImageSwitcherAnimation());
        break;
      case 1:
        final AnimatedViewHolder scaleHolder = (AnimatedViewHolder) holder;
        scaleHolder.setAnimation(new ScaleAnimation(1.2f, this.firstPending));
        // Cleared after the first scale bind, so later scale cards, or a rebind of the first one,
        // skip the intro zoom.
        this.firstPending = false;
        break;
      case 2:
        final AnimatedViewHolder hueHolder = (AnimatedViewHolder) holder;
        hueHolder.setAnimation(new HueRotateAnimation());
        break;
      default:
        break;
    }
    holder.bind(item);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull PurchaseViewHolder holder) {
    holder.onAttached();
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull PurchaseViewHolder holder) {
    holder.onDetached();
  }

  @Override
  public int getItemCount() {
    return this.resources.size();
  }

  @Override
  public int getItemViewType(int position) {
    return this.resources.get(position).getViewType();
  }
}
