package com.tallevan.core.view;

import android.content.Context;
import android.graphics.Point;
import app.image.ViewUtils;

final class ScreenSizeSupplier extends e8.l_2<Point> implements d8.a_2<Point> {
    final Context context;

    ScreenSizeSupplier(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Point d() {
        return ViewUtils.getScreenSize(this.context);
    }
}
