package app.colorfilter;

import android.widget.PopupWindow;

/**
 * On run, calls RasterGridFragment.dismissPopup with the popup and fragment captured at
 * construction.
 */
public final class PopupCloseRunnable implements Runnable {
    public final PopupWindow popup;
    public final RasterGridFragment target;

    public PopupCloseRunnable(PopupWindow popupWindow, RasterGridFragment rasterGridFragment) {
        this.popup = popupWindow;
        this.target = rasterGridFragment;
    }

    @Override
    public final void run() {
        RasterGridFragment.dismissPopup(this.popup, this.target);
    }
}
