/*
 * Kotlin function object that ScreenAwareFrameLayout wraps in a lazy value; invoking it asks
 * ViewUtils.getScreenSize for the size as seen from the stored context.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.graphics.Point;
import app.image.ViewUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScreenSizeSupplier extends Lambda<Point> implements Function0<Point> {
    final Context context;

    ScreenSizeSupplier(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Point invoke() {
        return ViewUtils.getScreenSize(this.context);
    }
}
