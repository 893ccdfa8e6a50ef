/*
 * Lasso callback that passes each change in the lasso's closed state to
 * RasterContentView.applyVisibility for the view given at construction.
 */
package com.tallevan.core.view;

import com.tallevan.core.ui.edit.views.LassoToolView;

public final class LassoToggleListener implements LassoToolView.LassoCallback {
    public final RasterContentView view;

    public LassoToggleListener(RasterContentView view) {
        this.view = view;
    }

    @Override
    public final void onClosedChanged(boolean closed) {
        RasterContentView.applyVisibility(view, closed);
    }
}
