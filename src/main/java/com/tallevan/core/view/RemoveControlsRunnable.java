package com.tallevan.core.view;

/**
 * Task that calls ContentHolderFrameLayout.removeControls with the holder and overlay
 * captured at construction.
 */
public final class RemoveControlsRunnable implements Runnable {
    public final ContentHolderFrameLayout holder;
    public final TransformOverlay controls;

    public RemoveControlsRunnable(ContentHolderFrameLayout holder, TransformOverlay controls) {
        this.holder = holder;
        this.controls = controls;
    }

    @Override
    public final void run() {
        ContentHolderFrameLayout.removeControls(holder, controls);
    }
}
