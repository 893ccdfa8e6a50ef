package app.colorfilter;

import android.widget.PopupWindow;

/**
 * On run, calls CropPanelFragment.showPopup with the popup and fragment captured at construction.
 */
public final class PopupRunnable implements Runnable {
    public final PopupWindow popup;
    public final CropPanelFragment target;

    public PopupRunnable(PopupWindow popupWindow, CropPanelFragment cropPanelFragment) {
        this.popup = popupWindow;
        this.target = cropPanelFragment;
    }

    @Override
    public final void run() {
        CropPanelFragment.showPopup(this.popup, this.target);
    }
}
