/*
 * Holds a ColorSelectHost and a view so that PopupInitializer.alignOverlay can run later through
 * the Runnable interface.
 */
package app.colorfilter;

import colorfilter.ColorSelectHost;
import android.view.View;

/**
 * On run, calls PopupInitializer.alignOverlay with the captured fragment and view.
 */
public final class HintAlignRunnable implements Runnable {
    public final ColorSelectHost editor;
    public final View view;

    public HintAlignRunnable(ColorSelectHost initialFragment, View view) {
        this.editor = initialFragment;
        this.view = view;
    }

    @Override
    public final void run() {
        // The host goes first here, while showOverlay in HintShowRunnable takes the view first.
        ColorSelectHost.PopupInitializer.alignOverlay(this.editor, this.view);
    }
}
