/*
 * Circular seek bar. Progress from 0 to maxProgress maps to an angle from 0 to 360 degrees,
 * measured clockwise from the top, and a round pointer sits at that angle on a track of the given
 * radius over a white ring. onMeasure forces a square size, derives the radius and places the
 * pointer. Touches turn the finger position back into an angle and then into a rounded progress
 * value. Style attributes give the initial values, the listener hears progress from touch,
 * setCurrentProgress and state restore, and a Bundle carries the settings across recreation.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

import resources.Dimen;
import resources.ColorRes;
import resources.Styleable;

import kotlin.math.MathKt;

public final class CircleSeekBar extends View {
    private OnProgressChangeListener listener;
    private final Paint wheelPaint;
    private final Paint progressPaint;
    private final Paint pointerPaint;
    /**
     * Pointer angle in degrees, 0 at the top and growing clockwise; it stays fractional when set
     * by touch.
     */
    private double angle;
    /**
     * Radius of the pointer's track, set in onMeasure.
     */
    private float radius;
    /**
     * Pointer centre in view coordinates, recomputed whenever angle changes.
     */
    private float pointerX;
    private float pointerY;
    private int maxProgress;
    private int progress;
    private int unreachedColor;
    private float unreachedWidth;
    private int pointerColor;
    private float pointerRadius;
    /**
     * When false, every touch goes to the base View handling.
     */
    private boolean wheelCanTouch;
    /**
     * Set when the layout gives no pointerRadius: the pointer then takes half the wheel radius,
     * which is known only once measured.
     */
    private boolean pointerRadiusFromWheel;
    /**
     * Ring stroke width from resources; onDraw also pulls the drawn ring inward by four of these
     * widths.
     */
    private final float wheelStrokeWidth;

    private final void updateWheelRadius() {
        // Example: width 200, padding 10 on each side and unreachedWidth 20 give (200 - 10 - 10 -
        // 20) / 2 = 80, and an unset pointer radius then becomes 40.
        this.radius = (this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight() - this.getCircleWidth()) / (float) 2;
        if (this.pointerRadiusFromWheel) {
            this.pointerRadius = this.radius / (float) 2;
        }
    }

    private final float getCircleWidth() {
        return this.unreachedWidth;
    }

    private final void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, Styleable.CircleSeekBar, defStyle, 0);
        this.maxProgress = typedArray.getInt(Styleable.maxProgress, 100);
        int tmp;
        // Starting progress defaults to 0 and is capped at maxProgress, which defaults to 100; no
        // lower bound is applied.
        if ((tmp = typedArray.getInt(Styleable.progress, 0)) > this.maxProgress) {
            tmp = this.maxProgress;
        }

        this.progress = tmp;
        this.unreachedColor = typedArray.getColor(Styleable.unreachedColor, this.getColorCompat(ColorRes.seekBarUnreached));
        this.unreachedWidth = typedArray.getDimension(Styleable.unreachedWidth, this.getDimensionCompat(Dimen.seekBarUnreachedWidth));
        this.pointerColor = typedArray.getColor(Styleable.pointerColor, this.getColorCompat(ColorRes.seekBarPointer));
        // hasValue tells an absent attribute from an explicit 0, so only the absent case follows
        // the wheel radius.
        this.pointerRadiusFromWheel = !typedArray.hasValue(Styleable.pointerRadius);
        this.pointerRadius = typedArray.getDimension(Styleable.pointerRadius, 0f);
        this.wheelCanTouch = typedArray.getBoolean(Styleable.wheelCanTouch, true);
        typedArray.recycle();
    }

    private final void initPaints() {
        this.wheelPaint.setColor(Color.WHITE);
        this.wheelPaint.setStyle(Paint.Style.STROKE);
        this.wheelPaint.setStrokeWidth(this.wheelStrokeWidth);
        this.progressPaint.setColor(this.unreachedColor);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.unreachedWidth);
        this.pointerPaint.setColor(this.pointerColor);
        this.pointerPaint.setStyle(Paint.Style.FILL);
    }

    private final void updatePointer() {
        // Example: progress 25 of 100 gives 90 degrees, and -cos(90°) is 0, so the pointer lands
        // level with the centre on the right.
        this.angle = (double) this.progress / this.maxProgress * (double) 360;
        this.setPointerPosition(-Math.cos(Math.toRadians(this.angle)));
    }

    private final float calculateX(double angle, double cos) {
        double center = (double) (this.getMeasuredWidth() / 2);
        // The sine's magnitude is derived from the cosine, which loses its sign, so the angle
        // picks the side: below 180 is right of centre, otherwise left.
        double offset = Math.sqrt((double) 1 - cos * cos) * (double) this.radius;
        return (float) (angle < (double) 180 ? center + offset : center - offset);
    }

    private final float calculateY(double cos) {
        // Uses the width as the vertical centre as well, which works because onMeasure makes the
        // view square. A positive cos moves down, so updatePointer negates it to put 0 degrees at
        // the top.
        return this.getMeasuredWidth() / 2 + this.radius * (float) cos;
    }

    // Cosine of the angle between the downward vertical and the touch point, seen from the center
    private final float touchCosine(float x, float y) {
        // Example: a touch straight above the centre has dx 0 and a negative dy, giving -1; a
        // touch straight to the right gives 0.
        float dx = x - (float) (this.getWidth() / 2);
        float dy = y - (float) (this.getHeight() / 2);
        return dy / (float) Math.sqrt(dx * dx + (double) dy * dy);
    }

    private final void setPointerPosition(double cos) {
        this.pointerX = this.calculateX(this.angle, cos);
        this.pointerY = this.calculateY(cos);
    }

    private final int getSelectedValue() {
        // Example: maxProgress 100 and angle 270 give round(75.0) = 75; an angle just under 360
        // rounds to maxProgress.
        return MathKt.roundToInt((float) this.maxProgress * ((float) this.angle / (float) 360));
    }

    private final int getColorCompat(int id) {
        return ContextCompat.getColor(this.getContext(), id);
    }

    private final float getDimensionCompat(int id) {
        return this.getResources().getDimension(id);
    }

    private final boolean isTouchOnWheel(float x, float y) {
        // Accepts the whole disc out to the ring's outer edge, not just the ring. Width 200,
        // padding 10 and circle width 20 give (200 - 20 + 20) / 2 = 100.
        double outerRadius = (double) (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() + this.getCircleWidth()) / (double) 2;
        double dx = (double) this.getWidth() / (double) 2 - (double) x;
        double dy = (double) this.getHeight() / (double) 2 - (double) y;
        return Math.pow(dx, (double) 2) + Math.pow(dy, (double) 2) < outerRadius * outerRadius;
    }

    private final void applyEqualPadding() {
        // Takes the largest of all six padding values and applies it to every side, keeping the
        // wheel centred.
        int padding = Math.max(this.getPaddingLeft(),
                Math.max(this.getPaddingTop(),
                Math.max(this.getPaddingRight(), Math.max(this.getPaddingBottom(), Math.max(this.getPaddingStart(), this.getPaddingEnd())))));
        this.setPadding(padding, padding, padding, padding);
    }

    public final int getCurrentProgress() {
        return progress;
    }

    @Override
    protected void onDraw(@NotNull Canvas canvas) {
        // The ring's radius is half the width minus the pointer radius minus four stroke widths,
        // so it does not follow the track radius.
        canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), (float) (this.getWidth() / 2) - this.pointerRadius - this.wheelStrokeWidth * (float) 4, this.wheelPaint);
        canvas.drawCircle(this.pointerX, this.pointerY, this.pointerRadius, this.pointerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = View.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        // The smaller dimension is used for both axes, keeping the geometry circular.
        int size = Math.min(width, height);
        this.setMeasuredDimension(size, size);
        // The radius must be updated before the pointer, because the pointer position is computed
        // from it.
        this.updateWheelRadius();
        this.updatePointer();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", super.onSaveInstanceState());
        // Saves configuration and progress but not angle or the pointer position; those are
        // recomputed when updatePointer next runs.
        bundle.putInt("max_process", this.maxProgress);
        bundle.putInt("cur_process", this.progress);
        bundle.putInt("unreached_color", this.unreachedColor);
        bundle.putFloat("unreached_width", this.unreachedWidth);
        bundle.putInt("pointer_color", this.pointerColor);
        bundle.putFloat("pointer_radius", this.pointerRadius);
        bundle.putBoolean("wheel_can_touch", this.wheelCanTouch);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(@NotNull Parcelable state) {
        OnProgressChangeListener tmp;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("state");
            super.onRestoreInstanceState(superState);
            // Keys absent from the Bundle read as 0 or false.
            this.maxProgress = bundle.getInt("max_process");
            this.progress = bundle.getInt("cur_process");
            this.unreachedColor = bundle.getInt("unreached_color");
            this.unreachedWidth = bundle.getFloat("unreached_width");
            this.pointerColor = bundle.getInt("pointer_color");
            this.pointerRadius = bundle.getFloat("pointer_radius");
            this.wheelCanTouch = bundle.getBoolean("wheel_can_touch");
            // Reapplies the restored colours and widths to the paints.
            this.initPaints();
        } else {
            super.onRestoreInstanceState(state);
        }

        // The listener hears the current progress whether or not a Bundle was restored.
        tmp = this.listener;
        if (tmp != null) {
            tmp.onProgressChanged(this, this.progress);
        }
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean flag;
        // A move is followed wherever the finger goes, so a drag can leave the disc; down and up
        // count only inside it.
        if (this.wheelCanTouch && (event.getAction() == MotionEvent.ACTION_MOVE || this.isTouchOnWheel(x, y))) {
            float cos = this.touchCosine(x, y);
            // The exact center gives no direction (NaN): the pointer stays where it is.
            if (Float.isNaN(cos)) {
                return true;
            }
            float half = (float) (this.getWidth() / 2);
            // Converts radians to degrees. The cosine alone covers 0 to 180, so the side of the
            // centre picks the half: top 0, right 90, bottom 180 (cos 1 gives degrees 0, then 180
            // - 0), left 270 (degrees 90, plus 180).
            double degrees = Math.acos((double) cos) * 57.29577951308232;
            this.angle = (x < half) ? degrees + (double) 180 : (double) 180 - degrees;
            this.progress = this.getSelectedValue();
            // The touch cosine places the pointer directly, and angle supplies the side.
            this.setPointerPosition(cos);
            // Keeps the low two bits of the action: up (1), move (2) and cancel (3) notify, while
            // down (0) does not.
            if (this.listener != null && (event.getAction() & 3) > 0) {
                this.listener.onProgressChanged(this, this.progress);
            }

            this.invalidate();
            flag = true;
        } else {
            flag = super.onTouchEvent(event);
        }

        return flag;
    }

    public final void setOnSeekBarChangeListener(@Nullable OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public final void setCurrentProgress(int progress) {
        // Only the upper bound is enforced, and the listener hears the value before the pointer
        // moves.
        this.progress = (progress <= this.maxProgress) ? progress : this.maxProgress;
        OnProgressChangeListener tmp = this.listener;
        if (tmp != null) {
            tmp.onProgressChanged(this, this.progress);
        }

        this.updatePointer();
        this.invalidate();
    }

    public CircleSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read before the attributes because initPaints, called below, uses it for the ring
        // stroke.
        this.wheelStrokeWidth = this.getDimensionCompat(Dimen.seekBarWheelStroke);
        this.readAttributes(attrs, defStyleAttr);
        this.applyEqualPadding();
        // The paints are created here, before initPaints configures them from the attribute values
        // read above.
        this.wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.initPaints();
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(@NotNull CircleSeekBar seekBar, int progress);
    }


    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

}
