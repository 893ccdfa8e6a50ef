/*
 * Runnable that dismisses its popup window. fadeOutWindow uses it as the end action, so the window
 * closes only after its content reaches alpha 0.
 */
package app.edit.ui;

import android.widget.PopupWindow;

public final class PopupDismissTask implements Runnable {
    public final PopupWindow popupWindow;

    public PopupDismissTask(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public final void run() {
        PopupAnimator.dismissPopup(this.popupWindow);
    }
}
