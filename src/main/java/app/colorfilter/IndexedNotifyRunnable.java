package app.colorfilter;

/**
 * Captures the position at construction. On run, passes it to
 * EraserPanelFragment.dispatchVisibility.
 */
public final class IndexedNotifyRunnable implements Runnable {
    public final EraserPanelFragment owner;
    public final int pos;

    public IndexedNotifyRunnable(EraserPanelFragment eraserPanelFragment, int i) {
        this.owner = eraserPanelFragment;
        this.pos = i;
    }

    @Override
    public final void run() {
        EraserPanelFragment.dispatchVisibility(this.owner, this.pos);
    }
}
