/*
 * Keeps the bitmap given at construction and paints it in onDraw over the whole canvas. It passes
 * no attribute set and a default style of 0 to ScreenAwareFrameLayout.
 */
package com.tallevan.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

@SuppressLint("ViewConstructor")
public final class BitmapContentView extends ScreenAwareFrameLayout {
    private final Bitmap contentBitmap;
    private final Rect drawRect;

    public BitmapContentView(Context context, Bitmap contentBitmap) {
        super(context, null, 0);
        this.contentBitmap = contentBitmap;
        this.drawRect = new Rect();
    }

    public final Bitmap getContentBitmap() {
        return this.contentBitmap;
    }

    @Override
    @SuppressLint({"CanvasSize"})
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        this.drawRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        // A null source rect takes the entire bitmap, so it is stretched to the canvas size and
        // its aspect ratio is not kept.
        canvas.drawBitmap(this.contentBitmap, (Rect) null, this.drawRect, (Paint) null);
    }
}
