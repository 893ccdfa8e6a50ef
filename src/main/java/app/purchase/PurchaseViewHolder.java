/*
 * Base holder for purchase cards. It looks up the icon and text views once, and bind fills them
 * from a resource. onAttached and onDetached do nothing here, so subclasses override only the
 * hooks they need.
 */
package app.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

public abstract class PurchaseViewHolder extends RecyclerView.ViewHolder {

  private final ImageView iconView;
  private final TextView textView;

  public PurchaseViewHolder(@NonNull View itemView) {
    super(itemView);

    iconView = itemView.findViewById(R.id.purchase_icon);
    textView = itemView.findViewById(R.id.purchase_text);
  }

  /** The holder's position in the adapter. */
  public int getIndex() {
    return getBindingAdapterPosition();
  }

  public void bind(@NonNull PurchaseResource item) {
    iconView.setImageResource(item.getIconRes());
    textView.setText(item.getTextRes());
  }

  public void onAttached() {}

  public void onDetached() {}
}
