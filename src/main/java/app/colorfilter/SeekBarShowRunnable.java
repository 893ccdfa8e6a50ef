/*
 * Wraps one EraserPanelFragment so that the static SwitchListener.dispatchShowSeekBar, nested in
 * that fragment class, can run later.
 */
package app.colorfilter;

/**
 * On run, calls SwitchListener.dispatchShowSeekBar for the captured fragment.
 */
public final class SeekBarShowRunnable implements Runnable {
    public final EraserPanelFragment owner;

    public SeekBarShowRunnable(EraserPanelFragment eraserPanelFragment) {
        this.owner = eraserPanelFragment;
    }

    @Override
    public final void run() {
        // This is the counterpart of SeekBarHideRunnable, which calls dispatchHideSeekBar.
        EraserPanelFragment.SwitchListener.dispatchShowSeekBar(this.owner);
    }
}
