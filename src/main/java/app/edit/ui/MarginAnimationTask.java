/*
 * Runnable that captures a MarginHolder and two MarginLayoutParams. When run, it passes them to
 * EditActivity.applyMargins in the order holder, start params, end params, so the margin change
 * can happen later.
 */
package app.edit.ui;

import android.view.ViewGroup;

import app.layout.MarginHolder;
import com.tallevan.core.ui.edit.activity.EditActivity;

public final class MarginAnimationTask implements Runnable {
    public final MarginHolder holder;
    /**
     * Passed second to applyMargins; endParams is passed third.
     */
    public final ViewGroup.MarginLayoutParams startParams;
    public final ViewGroup.MarginLayoutParams endParams;

    public MarginAnimationTask(MarginHolder marginHolder, ViewGroup.MarginLayoutParams marginLayoutParams, ViewGroup.MarginLayoutParams marginLayoutParams2) {
        this.holder = marginHolder;
        this.startParams = marginLayoutParams;
        this.endParams = marginLayoutParams2;
    }

    @Override
    public final void run() {
        EditActivity.applyMargins(this.holder, this.startParams, this.endParams);
    }
}
