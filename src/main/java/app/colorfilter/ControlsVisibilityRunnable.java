package app.colorfilter;

/**
 * Captures the position at construction. On run, passes it to
 * EraserPanelFragment.dispatchVisibility.
 */
public final class ControlsVisibilityRunnable implements Runnable {
    public final EraserPanelFragment owner;
    public final int pos;

    public ControlsVisibilityRunnable(EraserPanelFragment eraserPanelFragment, int i) {
        this.owner = eraserPanelFragment;
        this.pos = i;
    }

    @Override
    public final void run() {
        EraserPanelFragment.dispatchVisibility(this.owner, this.pos);
    }
}
