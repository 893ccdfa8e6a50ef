/*
 * Click handler for one BackgroundAdapter row. It keeps the adapter, holder and row view it was
 * built with, and passes them together with the clicked view to
 * BackgroundViewHolder.dispatchClick.
 */
package app.ui.picker;

import android.view.View;

public final class BackgroundClickListener implements View.OnClickListener {
    public final BackgroundAdapter outer;
    public final BackgroundAdapter.BackgroundViewHolder holder;
    public final View itemView;

    public BackgroundClickListener(BackgroundAdapter outer, BackgroundAdapter.BackgroundViewHolder holder, View itemView) {
        this.outer = outer;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        BackgroundAdapter.BackgroundViewHolder.dispatchClick(this.outer, this.holder, this.itemView, view);
    }
}
