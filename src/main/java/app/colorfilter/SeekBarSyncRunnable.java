/*
 * Binds one ColorAdjustFragment and one view so that the static syncSeekBarTo can run later
 * through Runnable.
 */
package app.colorfilter;

import android.view.View;

/**
 * On run, calls ColorAdjustFragment.syncSeekBarTo with the captured fragment and view.
 */
public final class SeekBarSyncRunnable implements Runnable {
    public final ColorAdjustFragment owner;
    public final View view;

    public SeekBarSyncRunnable(ColorAdjustFragment colorAdjustFragment, View view) {
        this.owner = colorAdjustFragment;
        this.view = view;
    }

    @Override
    public final void run() {
        // Both arguments are fixed at construction, so every run passes the same fragment and
        // view.
        ColorAdjustFragment.syncSeekBarTo(this.owner, this.view);
    }
}
