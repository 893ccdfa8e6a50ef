/*
 * Lets code that accepts only a Runnable trigger the static fade-in step on one fixed view.
 */
package com.tallevan.core.view;

/**
 * Task calling RasterContentView.onShadowFadeIn for the captured view.
 */
public final class ShadowFadeInRunnable implements Runnable {
    public final RasterContentView view;

    public ShadowFadeInRunnable(RasterContentView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        RasterContentView.onShadowFadeIn(view);
    }
}
