package app.colorfilter;

import android.view.View;
import android.widget.PopupWindow;

import ui.edit.holder.ContentViewHolder;

/**
 * Forwards clicks to RasterGridFragment.onPopupConfirmClick with the holder, fragment and popup
 * captured at construction, plus the clicked view.
 */
public final class PopupConfirmClickListener implements View.OnClickListener {
    public final ContentViewHolder item;
    public final RasterGridFragment panel;
    public final PopupWindow popup;

    public PopupConfirmClickListener(ContentViewHolder contentViewHolder, RasterGridFragment rasterGridFragment, PopupWindow popupWindow) {
        this.item = contentViewHolder;
        this.panel = rasterGridFragment;
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        RasterGridFragment.onPopupConfirmClick(this.item, this.panel, this.popup, view);
    }
}
