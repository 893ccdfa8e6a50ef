/*
 * Wraps one EraserPanelFragment so that the static SwitchListener.dispatchHideSeekBar, nested in
 * that fragment class, can run later.
 */
package app.colorfilter;

/**
 * On run, calls SwitchListener.dispatchHideSeekBar for the captured fragment.
 */
public final class SeekBarHideRunnable implements Runnable {
    public final EraserPanelFragment owner;

    public SeekBarHideRunnable(EraserPanelFragment eraserPanelFragment) {
        this.owner = eraserPanelFragment;
    }

    @Override
    public final void run() {
        // This is the counterpart of SeekBarShowRunnable, which calls dispatchShowSeekBar.
        EraserPanelFragment.SwitchListener.dispatchHideSeekBar(this.owner);
    }
}
