/*
 * Wraps one RasterGridFragment so its static scrollToSource can be run later by anything that
 * accepts a Runnable.
 */
package app.colorfilter;

/**
 * On run, calls RasterGridFragment.scrollToSource for the captured fragment.
 */
public final class SourceScrollRunnable implements Runnable {
    public final RasterGridFragment fragment;

    public SourceScrollRunnable(RasterGridFragment rasterGridFragment) {
        this.fragment = rasterGridFragment;
    }

    @Override
    public final void run() {
        // Each run repeats the call.
        RasterGridFragment.scrollToSource(this.fragment);
    }
}
