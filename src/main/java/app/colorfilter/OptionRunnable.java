/*
 * Binds one fragment and one option in final fields. A queued instance therefore applies exactly
 * the option chosen when it was created, even if other instances are created later.
 */
package app.colorfilter;

/**
 * On run, applies the option captured at construction through RasterGridFragment.applyOption.
 */
public final class OptionRunnable implements Runnable {
    public final RasterGridFragment panel;
    public final RasterGridFragment.Option option;

    public OptionRunnable(RasterGridFragment rasterGridFragment, RasterGridFragment.Option option) {
        this.panel = rasterGridFragment;
        this.option = option;
    }

    @Override
    public final void run() {
        RasterGridFragment.applyOption(this.panel, this.option);
    }
}
