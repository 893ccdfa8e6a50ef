package app.colorfilter;

import android.view.View;

/**
 * On run, calls PopupInitializer.showOverlay with the captured view and fragment.
 */
public final class ViewDismissRunnable implements Runnable {
    public final InitialFragment activity;
    public final View view;

    public ViewDismissRunnable(View view, InitialFragment initialFragment) {
        this.view = view;
        this.activity = initialFragment;
    }

    @Override
    public final void run() {
        InitialFragment.PopupInitializer.showOverlay(this.view, this.activity);
    }
}
