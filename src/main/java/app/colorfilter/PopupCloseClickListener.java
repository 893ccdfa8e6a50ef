package app.colorfilter;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Forwards clicks to CropPanelFragment.onPopupCloseClick with the captured popup and fragment.
 */
public final class PopupCloseClickListener implements View.OnClickListener {
    public final CropPanelFragment editor;
    public final PopupWindow popup;

    public PopupCloseClickListener(PopupWindow popupWindow, CropPanelFragment cropPanelFragment) {
        this.popup = popupWindow;
        this.editor = cropPanelFragment;
    }

    @Override
    public final void onClick(View view) {
        CropPanelFragment.onPopupCloseClick(this.popup, this.editor, view);
    }
}
