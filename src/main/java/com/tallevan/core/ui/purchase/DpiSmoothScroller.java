/*
 * Smooth scroller whose speed is given in milliseconds per inch. The time per pixel is that value
 * divided by the screen density in dots per inch, so 200 ms per inch at 400 dpi gives 0.5 ms per
 * pixel on any screen.
 */
package com.tallevan.core.ui.purchase;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;

public final class DpiSmoothScroller extends LinearSmoothScroller {
    final float millisecondsPerInch;

    @Override
    protected float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
        return this.millisecondsPerInch / (float)displayMetrics.densityDpi;
    }

    DpiSmoothScroller(final float millisecondsPerInch, @NonNull Context context) {
        super(context);
        this.millisecondsPerInch = millisecondsPerInch;
    }
}
