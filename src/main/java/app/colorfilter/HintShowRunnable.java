/*
 * Holds a view and a ColorSelectHost so that PopupInitializer.showOverlay can run later through
 * the Runnable interface.
 */
package app.colorfilter;

import colorfilter.ColorSelectHost;
import android.view.View;

/**
 * On run, calls PopupInitializer.showOverlay with the captured view and fragment.
 */
public final class HintShowRunnable implements Runnable {
    public final ColorSelectHost host;
    public final View view;

    public HintShowRunnable(View view, ColorSelectHost initialFragment) {
        this.view = view;
        this.host = initialFragment;
    }

    @Override
    public final void run() {
        // The view comes first, the reverse of alignOverlay in HintAlignRunnable.
        ColorSelectHost.PopupInitializer.showOverlay(this.view, this.host);
    }
}
