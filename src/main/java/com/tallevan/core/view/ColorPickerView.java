/*
 * Draws a horizontal hue strip, cached as a bitmap, with a white ring marking the current color,
 * and lets the user pick a color by touch. onSizeChanged sets the bounds and drops the cache;
 * onDraw rebuilds the cache when needed and places the ring with colorToPoint. During a touch that
 * began strictly inside the strip's width, colorAtPosition maps each position to a color: x picks
 * the hue, and dragging above the top edge alters saturation and value. Each change made by touch
 * or by setColor goes to the optional listener.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.view.MotionEvent;
import android.view.View;
import resources.Dimen;

public final class ColorPickerView extends View {
    public static final Companion COMPANION = new Companion(null);
    /**
     * Static and written by every constructor, so all instances share the density of the last one
     * built; it sets the ring's stroke width.
     */
    private static float density = 1.0f;
    /**
     * In dp until the constructor multiplies it by density; setTrackerRadius stores its argument
     * without that scaling.
     */
    private float trackerRadius = 9.0f;
    private int color;
    /**
     * Assigned only in onSizeChanged, and the drawing and color mapping methods dereference it, so
     * they depend on a size having been set.
     */
    private RectF bounds;
    private Bitmap cachedBitmap;
    private Paint gradientPaint;
    private Paint trackerPaint;
    /**
     * Position of the ACTION_DOWN that began the current gesture, or null after ACTION_UP.
     */
    private Point touchPoint;
    private OnColorChangedListener listener;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface OnColorChangedListener {
        void onColorChanged(View view, int color);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; the
     * two-argument constructor passes 4.
     */
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        this.trackerRadius *= density;
        initPaints();
    }

    // Full-saturation hue colors, from hue 359 down to 0.
    private final int[] buildHueColors() {
        int[] mColors = new int[360];
        int index = 0;
        for (int hue = 359; -1 < hue; hue--) {
            mColors[index] = Color.HSVToColor(new float[]{(float) hue, 1.0f, 1.0f});
            index++;
        }
        return mColors;
    }

    private final Point colorToPoint(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        RectF rectF = this.bounds;
        float mWidth = rectF.width();
        float mHeight = rectF.height();
        Point point = new Point();
        // x runs opposite to hue: with width 360, hue 270 gives x 90 and hue 0 gives x 360,
        // matching colorAtPosition.
        point.x = (int) ((mWidth - ((hsv[0] * mWidth) / ((float) 360))) + rectF.left);
        // Fully saturated colors put the ring in the lower half by value (height 100, value 0.5
        // gives y 75); other colors use the upper half by saturation (saturation 0.5 gives y 25).
        point.y = (int) ((((double) hsv[1]) == 1.0d ? (((double) mHeight) - ((((double) mHeight) / ((double) 2)) * ((double) hsv[2]))) + 0 : (((double) mHeight) / ((double) 2)) * ((double) hsv[1])));
        return point;
    }

    private final void initPaints() {
        this.gradientPaint = new Paint();
        this.trackerPaint = new Paint();
        this.trackerPaint.setStyle(Paint.Style.STROKE);
        this.trackerPaint.setStrokeWidth(density * 2.0f);
        this.trackerPaint.setColor(Color.WHITE);
        this.trackerPaint.setAntiAlias(true);
    }

    // Hue follows x; dragging above the top edge moves saturation and then value.
    private final int colorAtPosition(float eventX, float eventY) {
        float saturation = 1.0f;
        float value = 1.0f;
        RectF rectF = this.bounds;
        float mWidth = rectF.width();
        // Drag distance over which saturation and value change, split into three equal bands.
        float maxDrag = getResources().getDimension(Dimen.colorPickerDragDistance);
        // Overflow on the left becomes 0 rather than bounds.left; the two agree because
        // onSizeChanged always puts left at 0.
        if (eventX < rectF.left) {
            eventX = 0.0f;
        } else if (eventX > rectF.right) {
            eventX = mWidth;
        }
        float dragDistance = 0.0f;
        // Only positions at or above the top edge count as a drag; y exactly 0 gives -0.0, which
        // equals 0 and leaves saturation and value at 1.
        if (eventY <= rectF.top) {
            dragDistance = -eventY;
            if (dragDistance > maxDrag) {
                dragDistance = maxDrag;
            }
        }
        float hue = 360.0f - ((((float) 360) * eventX) / mWidth);
        // With maxDrag 90, a drag of 15 sets saturation to 0.5; from 30 to 60 saturation rises
        // from 0 back to 1; above 60 saturation stays 1 while value falls, reaching 0.5 at 75 and
        // 0 at 90.
        if (!(dragDistance == 0.0f)) {
            if (dragDistance > 0.0f) {
                float firstThird = (maxDrag / 3.0f);
                if (dragDistance < firstThird) {
                    saturation -= dragDistance / firstThird;
                    return Color.HSVToColor(new float[]{hue, saturation, value});
                }
            }
            if (dragDistance <= ((2.0f * maxDrag) / 3.0f)) {
                float oneThird = (maxDrag / 3.0f);
                saturation = (dragDistance - oneThird) / oneThird;
            } else if (dragDistance > ((2.0f * maxDrag) / 3.0f)) {
                value = 1.0f - ((dragDistance - ((2.0f * maxDrag) / 3.0f)) / (maxDrag / 3.0f));
            }
        }
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    private final void drawPicker(Canvas canvas) {
        RectF rectF = this.bounds;
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        // A new shader and a 360-entry color array are made on every draw; with null positions the
        // colors spread evenly, so hue 359 sits at the left edge and hue 0 at the right.
        LinearGradient linearGradient = new LinearGradient(left, top, right, top, buildHueColors(), (float[]) null, Shader.TileMode.CLAMP);
        this.gradientPaint.setShader(linearGradient);
        // Filled on the first draw after each size change, from the bounds at that moment.
        // createBitmap throws if either side truncates to 0.
        if (this.cachedBitmap == null) {
            this.cachedBitmap = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_8888);
            Canvas bmpCanvas = new Canvas(this.cachedBitmap);
            bmpCanvas.drawRect(rectF, this.gradientPaint);
        }
        canvas.drawBitmap(this.cachedBitmap, 0.0f, 0.0f, new Paint());
        Point point = colorToPoint(this.color);
        float trackerX = (float) point.x;
        float trackerY = (float) point.y;
        canvas.drawCircle(trackerX, trackerY, this.trackerRadius, this.trackerPaint);
    }

    private final boolean updateColorFromTouch(MotionEvent event) {
        Point point = this.touchPoint;
        if (point == null) {
            return false;
        }
        // Tests the recorded down position, not the current one, with strict bounds, so a gesture
        // that starts at x 0 or at the right edge never changes the color, even if it later moves
        // inside.
        if (((float) point.x) > this.bounds.left) {
            if (((float) point.x) < this.bounds.right) {
                this.color = colorAtPosition(event.getX(), event.getY());
                return true;
            }
        }
        return false;
    }

    public final int getColor() {
        return this.color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPicker(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.bounds = new RectF();
        this.bounds.left = 0.0f;
        this.bounds.right = (float) w;
        this.bounds.bottom = (float) h;
        this.bounds.top = 0.0f;
        // The strip is drawn again at the new size.
        this.cachedBitmap = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchPoint = new Point((int) event.getX(), (int) event.getY());
                // If this returns false, the View default decides; when that does not claim the
                // gesture, the framework sends none of its later events.
                intercept = updateColorFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                intercept = updateColorFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // Cleared before the update, so updateColorFromTouch returns false and the lift
                // itself neither changes the color nor notifies the listener.
                this.touchPoint = null;
                intercept = updateColorFromTouch(event);
                break;
        }
        // Actions other than down, move and up also reach the View default here.
        if (!intercept) {
            return super.onTouchEvent(event);
        }
        OnColorChangedListener onColorChangedListener = this.listener;
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(this, this.color);
        }
        invalidate();
        return true;
    }

    public final void setColor(int value) {
        this.color = value;
        invalidate();
        // The listener is called even when the value is unchanged.
        OnColorChangedListener onColorChangedListener = this.listener;
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(this, this.color);
        }
    }

    public final void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public final void setTrackerRadius(float trackerRadius) {
        this.trackerRadius = trackerRadius;
    }
}
