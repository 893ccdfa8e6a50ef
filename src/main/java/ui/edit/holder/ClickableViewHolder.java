/*
 * Base RecyclerView holder that turns a click into an item-position callback; subclasses override
 * onClick, call super first, then add their own action.
 */
package ui.edit.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ClickableViewHolder(View itemView) {
        super(itemView);

        // Registering here gives every subclass clicks on the whole item without extra setup.
        itemView.setOnClickListener(this);
    }

    public final void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // The position is read at click time, so it follows moves, and may be
            // RecyclerView.NO_POSITION if the holder is no longer bound.
            clickListener.onItemClick(getAdapterPosition());
        }
    }
}
