/*
 * Holds only two final references set in the constructor, so a listener stays tied to the same
 * holder even after RecyclerView rebinds that holder to another position; the clicked view is
 * passed along too.
 */
package app.ui.picker;

import android.view.View;

/**
 * Forwards clicks to FillColorViewHolder.dispatchClick with the adapter and holder fixed at
 * creation.
 */
public final class FillColorClickListener implements View.OnClickListener {
    public final FillColorAdapter outer;
    public final FillColorAdapter.FillColorViewHolder holder;

    public FillColorClickListener(FillColorAdapter outer, FillColorAdapter.FillColorViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        FillColorAdapter.FillColorViewHolder.dispatchClick(this.outer, this.holder, view);
    }
}
