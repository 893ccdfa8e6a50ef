/*
 * Touch listener that hands each touch, together with the stored overlay, to
 * ReflectVerticalButtonLookup.dispatchTouch and returns its result as the consumed flag.
 */
package com.tallevan.core.view;

import android.view.MotionEvent;
import android.view.View;

public final class ReflectVerticalTouchForwarder implements View.OnTouchListener {
    public final TransformOverlay target;

    public ReflectVerticalTouchForwarder(TransformOverlay target) {
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return TransformOverlay.ReflectVerticalButtonLookup.dispatchTouch(target, v, event);
    }
}
