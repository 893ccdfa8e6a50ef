/*
 * Captures a TransformOverlay and four edge coordinates and, when run, passes them unchanged to
 * TransformOverlay.resizeFromLayoutChange, so the resize runs on whatever queue this is handed to.
 */
package com.tallevan.core.view;

public final class RectUpdateRunnable implements Runnable {
    public final TransformOverlay target;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public RectUpdateRunnable(TransformOverlay target, int left, int top, int right, int bottom) {
        this.target = target;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void run() {
        TransformOverlay.resizeFromLayoutChange(target, left, top, right, bottom);
    }
}
