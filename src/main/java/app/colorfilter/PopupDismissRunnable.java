package app.colorfilter;

import android.widget.PopupWindow;

/**
 * On run, calls PopupInitializer.dismissPopup with the popup and fragment captured at
 * construction.
 */
public final class PopupDismissRunnable implements Runnable {
    public final PopupWindow popup;
    public final InitialFragment target;

    public PopupDismissRunnable(PopupWindow popupWindow, InitialFragment initialFragment) {
        this.popup = popupWindow;
        this.target = initialFragment;
    }

    @Override
    public final void run() {
        InitialFragment.PopupInitializer.dismissPopup(this.popup, this.target);
    }
}
