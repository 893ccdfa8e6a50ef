package app.colorfilter;

/**
 * On run, calls RasterGridFragment.scrollToSource for the captured fragment.
 */
public final class SourceScrollRunnable implements Runnable {
    public final RasterGridFragment source;

    public SourceScrollRunnable(RasterGridFragment rasterGridFragment) {
        this.source = rasterGridFragment;
    }

    @Override
    public final void run() {
        RasterGridFragment.scrollToSource(this.source);
    }
}
