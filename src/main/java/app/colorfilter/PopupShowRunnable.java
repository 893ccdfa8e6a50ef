package app.colorfilter;

import android.widget.PopupWindow;

/**
 * On run, calls CropPanelFragment.displayPopup with the popup and fragment captured at
 * construction.
 */
public final class PopupShowRunnable implements Runnable {
    public final PopupWindow popup;
    public final CropPanelFragment target;

    public PopupShowRunnable(PopupWindow popupWindow, CropPanelFragment cropPanelFragment) {
        this.popup = popupWindow;
        this.target = cropPanelFragment;
    }

    @Override
    public final void run() {
        CropPanelFragment.displayPopup(this.popup, this.target);
    }
}
