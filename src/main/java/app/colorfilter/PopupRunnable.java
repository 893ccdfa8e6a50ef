package app.colorfilter;

import android.widget.PopupWindow;

/**
 * On run, calls RasterGridFragment.showPopup with the popup and fragment captured at construction.
 */
public final class PopupRunnable implements Runnable {
    public final PopupWindow popup;
    public final RasterGridFragment target;

    public PopupRunnable(PopupWindow popupWindow, RasterGridFragment rasterGridFragment) {
        this.popup = popupWindow;
        this.target = rasterGridFragment;
    }

    @Override
    public final void run() {
        RasterGridFragment.showPopup(this.popup, this.target);
    }
}
