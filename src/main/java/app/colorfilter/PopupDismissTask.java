package app.colorfilter;

import android.widget.PopupWindow;

/**
 * Runnable that dismisses window through EditorFragment when the posted task runs.
 */
public final class PopupDismissTask implements Runnable {
    public final PopupWindow window;

    public PopupDismissTask(PopupWindow popup) {
        window = popup;

    }

    @Override
    public final void run() {
        EditorFragment.dismissPopup(window);
    }
}
