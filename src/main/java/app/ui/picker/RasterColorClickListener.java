/*
 * Click listener that captures an adapter, a holder and the item bound at that time, and forwards
 * every click to RasterColorAdapter.RasterColorViewHolder.dispatchClick together with the clicked
 * view.
 */
package app.ui.picker;

import android.view.View;

public final class RasterColorClickListener implements View.OnClickListener {
    public final RasterColorAdapter adapter;
    public final RasterColorAdapter.RasterColorViewHolder holder;
    public final RasterColorAdapter.RasterColorItem item;

    public RasterColorClickListener(RasterColorAdapter adapter, RasterColorAdapter.RasterColorViewHolder holder, RasterColorAdapter.RasterColorItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        RasterColorAdapter.RasterColorViewHolder.dispatchClick(adapter, holder, item, view);
    }
}
