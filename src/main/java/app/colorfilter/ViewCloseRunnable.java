package app.colorfilter;

import android.view.View;

/**
 * On run, calls PopupInitializer.alignOverlay with the captured fragment and view.
 */
public final class ViewCloseRunnable implements Runnable {
    public final InitialFragment editor;
    public final View view;

    public ViewCloseRunnable(InitialFragment initialFragment, View view) {
        this.editor = initialFragment;
        this.view = view;
    }

    @Override
    public final void run() {
        InitialFragment.PopupInitializer.alignOverlay(this.editor, this.view);
    }
}
