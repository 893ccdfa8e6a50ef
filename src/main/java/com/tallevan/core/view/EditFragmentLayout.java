/*
 * Passes every touch event that reaches its interception step to an optional listener and never
 * intercepts, so children handle touches as they would with no listener.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public final class EditFragmentLayout extends RelativeLayout {
    private OnScreenTouchEventListener listener;

    public static interface OnScreenTouchEventListener {
        public void onScreenTouch(MotionEvent event);
    }

    public EditFragmentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; the
     * two-argument constructor passes 4.
     */
    public EditFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public EditFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        OnScreenTouchEventListener onScreenTouchEventListener = this.listener;
        if (onScreenTouchEventListener != null) {
            onScreenTouchEventListener.onScreenTouch(ev);
        }
        // Always false, so the listener can observe but not consume; events that skip this step,
        // for example after a child disallows interception, are not reported.
        return false;
    }

    public final void setOnScreenTouchEventListener(OnScreenTouchEventListener onScreenTouchEventListener) {
        this.listener = onScreenTouchEventListener;
    }
}
