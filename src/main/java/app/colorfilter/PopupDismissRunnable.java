/*
 * Defers ColorSelectHost.PopupInitializer.dismissPopup for one popup and host pair. Both are fixed
 * when the instance is built, so a later run still targets that same popup.
 */
package app.colorfilter;

import colorfilter.ColorSelectHost;
import android.widget.PopupWindow;

public final class PopupDismissRunnable implements Runnable {
    public final PopupWindow popup;
    public final ColorSelectHost target;

    public PopupDismissRunnable(PopupWindow popupWindow, ColorSelectHost initialFragment) {
        this.popup = popupWindow;
        this.target = initialFragment;
    }

    @Override
    public final void run() {
        ColorSelectHost.PopupInitializer.dismissPopup(this.popup, this.target);
    }
}
