/*
 * Wraps one RasterShadowFragment so its static updateAngle can be run later by anything that
 * accepts a Runnable.
 */
package app.colorfilter;

/**
 * On run, calls RasterShadowFragment.updateAngle for the captured fragment.
 */
public final class AngleUpdateRunnable implements Runnable {
    public final RasterShadowFragment fragment;

    public AngleUpdateRunnable(RasterShadowFragment rasterShadowFragment) {
        this.fragment = rasterShadowFragment;
    }

    @Override
    public final void run() {
        // Each run repeats the same call with the same fragment.
        RasterShadowFragment.updateAngle(this.fragment);
    }
}
