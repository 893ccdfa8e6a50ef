package app.colorfilter;

import android.widget.PopupWindow;

/**
 * Runnable that runs the popup animation for window and owner through EditorFragment.
 */
public final class ImageSavedTask implements Runnable {
    public final PopupWindow window;
    public final EditorFragment owner;

    public ImageSavedTask(PopupWindow popup, EditorFragment fragment) {
        window = popup;
        owner = fragment;

    }

    @Override
    public final void run() {
        EditorFragment.runPopupAnimation(window, owner);
    }
}
