package app.colorfilter;

/**
 * Captures the position at construction. On run, passes that fixed value to
 * ColorAdjustFragment.underlineLabelAt.
 */
public final class LabelUnderlineRunnable implements Runnable {
    public final ColorAdjustFragment owner;
    public final int position;

    public LabelUnderlineRunnable(ColorAdjustFragment colorAdjustFragment, int position) {
        this.owner = colorAdjustFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        ColorAdjustFragment.underlineLabelAt(this.owner, this.position);
    }
}
