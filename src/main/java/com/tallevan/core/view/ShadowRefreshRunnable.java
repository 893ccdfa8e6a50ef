/*
 * Lets code that accepts only a Runnable trigger the static shadow-refresh step on one fixed view.
 */
package com.tallevan.core.view;

/**
 * Task calling RasterContentView.postShadowRefresh for the captured view.
 */
public final class ShadowRefreshRunnable implements Runnable {
    public final RasterContentView view;

    public ShadowRefreshRunnable(RasterContentView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Each run refreshes the same view, captured once at construction.
        RasterContentView.postShadowRefresh(view);
    }
}
