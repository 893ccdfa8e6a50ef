package app.colorfilter;

import android.view.View;

/**
 * On run, calls ColorAdjustFragment.dispatchButtonClick with the captured fragment and view.
 */
public final class ViewPostRunnable implements Runnable {
    public final ColorAdjustFragment owner;
    public final View view;

    public ViewPostRunnable(ColorAdjustFragment colorAdjustFragment, View view) {
        this.owner = colorAdjustFragment;
        this.view = view;
    }

    @Override
    public final void run() {
        ColorAdjustFragment.dispatchButtonClick(this.owner, this.view);
    }
}
