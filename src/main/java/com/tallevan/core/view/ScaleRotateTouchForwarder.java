/*
 * Touch listener that hands each touch, together with the stored overlay, to
 * ScaleRotateButtonLookup.dispatchTouch and returns its result as the consumed flag.
 */
package com.tallevan.core.view;

import android.view.MotionEvent;
import android.view.View;

public final class ScaleRotateTouchForwarder implements View.OnTouchListener {
    public final TransformOverlay target;

    public ScaleRotateTouchForwarder(TransformOverlay target) {
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return TransformOverlay.ScaleRotateButtonLookup.dispatchTouch(target, v, event);
    }
}
