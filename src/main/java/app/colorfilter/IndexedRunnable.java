package app.colorfilter;

/**
 * Captures the position at construction. On run, passes that fixed value to
 * ColorAdjustFragment.dispatchScrollTo.
 */
public final class IndexedRunnable implements Runnable {
    public final ColorAdjustFragment owner;
    public final int position;

    public IndexedRunnable(ColorAdjustFragment colorAdjustFragment, int i) {
        this.owner = colorAdjustFragment;
        this.position = i;
    }

    @Override
    public final void run() {
        ColorAdjustFragment.dispatchScrollTo(this.owner, this.position);
    }
}
