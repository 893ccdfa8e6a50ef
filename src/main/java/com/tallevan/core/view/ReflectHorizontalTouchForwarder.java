/*
 * Touch listener that hands each touch, together with the stored overlay, to
 * ReflectHorizontalButtonLookup.dispatchTouch and returns its result as the consumed flag.
 */
package com.tallevan.core.view;

import android.view.MotionEvent;
import android.view.View;

public final class ReflectHorizontalTouchForwarder implements View.OnTouchListener {
    public final TransformOverlay target;

    public ReflectHorizontalTouchForwarder(TransformOverlay target) {
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return TransformOverlay.ReflectHorizontalButtonLookup.dispatchTouch(target, v, event);
    }
}
