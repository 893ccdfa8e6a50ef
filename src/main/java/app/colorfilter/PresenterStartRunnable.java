/*
 * Wraps one TextStyleFragment so its static startPresenter can be run later by anything that
 * accepts a Runnable.
 */
package app.colorfilter;

/**
 * On run, calls TextStyleFragment.startPresenter for the captured fragment.
 */
public final class PresenterStartRunnable implements Runnable {
    public final TextStyleFragment editor;

    public PresenterStartRunnable(TextStyleFragment textStyleFragment) {
        this.editor = textStyleFragment;
    }

    @Override
    public final void run() {
        // Each run makes the call again.
        TextStyleFragment.startPresenter(this.editor);
    }
}
