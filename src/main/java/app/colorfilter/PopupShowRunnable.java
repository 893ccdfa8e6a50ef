package app.colorfilter;

import android.widget.PopupWindow;

/**
 * On run, calls RasterGridFragment.displayPopup with the popup and fragment captured at
 * construction.
 */
public final class PopupShowRunnable implements Runnable {
    public final PopupWindow popup;
    public final RasterGridFragment target;

    public PopupShowRunnable(PopupWindow popupWindow, RasterGridFragment rasterGridFragment) {
        this.popup = popupWindow;
        this.target = rasterGridFragment;
    }

    @Override
    public final void run() {
        RasterGridFragment.displayPopup(this.popup, this.target);
    }
}
