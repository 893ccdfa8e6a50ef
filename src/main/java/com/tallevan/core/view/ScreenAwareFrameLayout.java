/*
 * Abstract FrameLayout base that gives subclasses the screen size, computed on first request, and
 * holds a FrameListener and a ready flag that isReady reports. The listener starts as the shared
 * no-op instance, so callers need no null check unless setListener is given null.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ScreenAwareFrameLayout extends FrameLayout {
    private boolean ready;
    private FrameListener listener = FrameListener.NoOpFrameListener.INSTANCE;
    /**
     * Built in the constructor from the context passed there; kotlin's lazy with no mode is
     * synchronized, so the supplier runs at most once and the size stays cached afterwards, even
     * if the screen changes.
     */
    private final Lazy<Point> screenSizeLazy;

    public static interface FrameListener {
        /**
         * The only method implementers must write; onContentReady and onAttached default to doing
         * nothing.
         */
        void onViewChanged(ScreenAwareFrameLayout view);

        default void onContentReady(ScreenAwareFrameLayout view) {
        }

        default void onAttached(ScreenAwareFrameLayout view) {
        }

        public final class NoOpFrameListener implements FrameListener {
            /**
             * Stateless shared instance whose onViewChanged delegates to ListenerDefaults, which
             * does nothing.
             */
            public static final FrameListener.NoOpFrameListener INSTANCE = new FrameListener.NoOpFrameListener();

            private NoOpFrameListener() {
            }

            @Override
            public void onViewChanged(ScreenAwareFrameLayout view) {
                FrameListener.ListenerDefaults.onViewChangedDefault(this, view);
            }
        }

        public final class ListenerDefaults {
            // Default implementation does nothing.
            public static void onViewChangedDefault(FrameListener frameListener, ScreenAwareFrameLayout view) {
            }
        }
    }

    /**
     * Bit 2 of mask nulls attrs and bit 4 zeroes defStyleAttr.
     */
    public ScreenAwareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ScreenAwareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenAwareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.screenSizeLazy = LazyKt.lazy(new ScreenSizeSupplier(context));
    }

    public boolean isReady() {
        return this.ready;
    }

    public final FrameListener getListener() {
        return this.listener;
    }

    protected final Point getScreenSize() {
        return this.screenSizeLazy.getValue();
    }

    public final void setListener(FrameListener listener) {
        this.listener = listener;
    }
}
