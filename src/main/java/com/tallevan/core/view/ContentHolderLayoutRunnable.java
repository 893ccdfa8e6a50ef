package com.tallevan.core.view;

/**
 * Task that calls ContentHolderFrameLayout.scheduleRemoveControls with the holder and overlay
 * captured at construction.
 */
public final class ContentHolderLayoutRunnable implements Runnable {
    public final ContentHolderFrameLayout holder;
    public final TransformOverlay callback;

    public ContentHolderLayoutRunnable(ContentHolderFrameLayout holder, TransformOverlay callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ContentHolderFrameLayout.scheduleRemoveControls(holder, callback);
    }
}
