package app.colorfilter;

import android.widget.PopupWindow;

import app.edit.ui.PopupAnimator;

/**
 * Runnable that dismisses window through PopupAnimator when the posted task runs.
 */
public final class PopupDismissTask implements Runnable {
    public final PopupWindow window;

    public PopupDismissTask(PopupWindow popup) {
        window = popup;

    }

    @Override
    public final void run() {
        PopupAnimator.dismissPopup(window);
    }
}
