/*
 * Builds a polygon selection from taps. Each finger lift adds a vertex to points and extends path.
 * Down and move events only track the finger, so onDraw can preview the next segment and light up
 * the start marker. A lift inside the box around the first point closes the path; after that,
 * touches are ignored and onDraw covers the view with the overlay and fills the polygon.
 * setLassoActive gates all input. undo, clearLasso and loadPoints rebuild path from points, and
 * the callback hears the closed state on each draw.
 */
package com.tallevan.core.ui.edit.views;

import resources.ColorRes;
import resources.Dimen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * A view that allows the user to draw a free-form path on the screen
 */
public final class LassoToolView extends AppCompatImageView {

    /**
     * True once the path is closed. It blocks touch input until undo or clearLasso reopens it, and
     * loadPoints can set it.
     */
    private boolean closed;
    /**
     * Set only through setLassoActive and false by default, so the view ignores touches until it
     * is enabled.
     */
    private boolean lassoActive;

    private final Paint fillPaint;
    private final Paint overlayPaint;
    private final Paint strokePaint;

    /**
     * Reused on each closed draw to cover the whole view with the overlay, so no Rect is allocated
     * per frame.
     */
    private final Rect bounds;

    @NonNull
    private Path path;

    // Ignores state changes until a callback is set
    @NonNull
    private LassoCallback callback = closed -> { };

    /**
     * Vertices in tap order, with index 0 as the start point; path is meant to be a polyline
     * through these same points.
     */
    @NonNull
    private List<PointF> points;

    private final Paint pointPaint;

    /**
     * Start of the path: a lift near this point closes the lasso, and the marker is drawn here.
     */
    private float startX, startY;
    /**
     * Current finger position for the preview line, or -1 while no finger is down, which onDraw
     * reads as nothing to preview.
     */
    private float lastX, lastY;

    /**
     * Radius of the start marker, read from a dimension resource; it also scales the closing hit
     * box.
     */
    private final float pointRadius;

    /**
     * Applies or removes a blur effect on the marker of the starting point
     */
    private void setBlurEnabled(boolean value) {
        this.pointPaint.setMaskFilter(value ? new BlurMaskFilter(24f, BlurMaskFilter.Blur.SOLID) : null);
    }

    /**
     * Tests a square of half-side 1.5 × pointRadius around the start, not a circle. With
     * pointRadius 10, a touch at (startX + 14, startY - 15) counts as near, while one at startX +
     * 16 does not.
     */
    private boolean isNearStart(@NonNull MotionEvent event) {
        return ((startX - pointRadius * 1.5 <= event.getX() && event.getX() <= startX + pointRadius * 1.5)
                &&
                (startY - pointRadius * 1.5 <= event.getY() && event.getY() <= startY + pointRadius * 1.5));
    }

    /**
     * Reopens the lasso and removes its last point.
     * @return false if there was no point to remove.
     */
    public final boolean undo() {
        // Every undo reopens the lasso, so touches are accepted again if the view is active.
        closed = false;

        if (points.isEmpty()) {
            path.reset();
            invalidate();
            return false;
        }

        // Drops the newest vertex and rebuilds path from the start through the remaining points.
        // Removing the only point leaves a path that holds just a moveTo.
        points.remove(points.size() - 1);
        path.reset();
        path.moveTo(startX, startY);

        for (PointF pointF : points) {
            path.lineTo(pointF.x, pointF.y);
        }

        invalidate();
        return true;
    }

    /**
     * Removes all points and notifies the callback that the lasso is open
     */
    public final void clearLasso() {
        path.reset();
        points.clear();
        // Resets the background to fully transparent.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        closed = false;
        callback.onClosedChanged(false);
        invalidate();
    }

    /**
     * Returns the live path rather than a copy, so a caller's edits show up on the next draw.
     */
    @NonNull
    public final Path getPath() {
        return this.path;
    }

    /**
     * Returns the list itself, so a caller that adds or removes points bypasses path and can leave
     * the two out of step.
     */
    @NonNull
    public final List<PointF> getPoints() {
        return this.points;
    }

    public final float getStartX() {
        return this.startX;
    }

    public final float getStartY() {
        return this.startY;
    }

    /**
     * Adopts the caller's list object, rebuilds path from it and closes the lasso. The first point
     * is visited twice (moveTo, then lineTo), which gives a zero-length segment. An empty list
     * replaces points but leaves path and the closed flag as they were.
     */
    public final void loadPoints(@NonNull List<PointF> points) {
        this.points = points;

        if (!points.isEmpty()) {
            path = new Path();
            startX = points.get(0).x;
            startY = points.get(0).y;

            path.moveTo(startX, startY);

            for (PointF pointF : points) {
                path.lineTo(pointF.x, pointF.y);
            }

            closeLasso();
        }
    }

    /**
     * If the lasso is not active or if the lasso has been closed, drawing is disabled.
     * @return value indicating whether drawing is enabled.
     */
    public final boolean isDrawingEnabled() {
        return !closed && lassoActive;
    }

    /**
     * Renders the lasso: the filled selection once it is closed, otherwise the open path,
     * the line to the current touch position and the starting point.
     */
    @Override protected void onDraw(@Nullable Canvas canvas) {
        // Until the first vertex exists, nothing is drawn and the callback is not called.
        if (points.isEmpty()) {
            return;
        }

        if (canvas == null) {
            return;
        }

        // Closed: covers the entire view with the overlay colour, then fills the polygon and
        // outlines it in white.
        if (closed) {
            bounds.set(
                    0,
                    0,
                    getWidth(),
                    getHeight()
            );

            canvas.drawRect(bounds, overlayPaint);
            canvas.drawPath(getPath(), fillPaint);
            canvas.drawPath(getPath(), strokePaint);
        } else {
            // Preview segment from the newest vertex to the finger, drawn only while a finger is
            // down; otherwise lastX holds -1.
            if (!getPoints().isEmpty() && !(lastX == -1f)) {
                PointF lastPoint = getPoints().get(CollectionsKt.getLastIndex(getPoints()));
                canvas.drawLine(
                        lastPoint.x,
                        lastPoint.y,
                        lastX,
                        lastY,
                        strokePaint
                );
            }

            canvas.drawPath(getPath(), strokePaint);
            canvas.drawCircle(
                    getStartX(),
                    getStartY(),
                    pointRadius,
                    pointPaint
            );
        }

        // Fires on every draw, not only when the value changes, so listeners get repeated calls
        // with the same value.
        callback.onClosedChanged(closed);
    }

    /**
     * Links the user's input to the lasso
     * @param event The event that triggered the method invocation
     * @return value indicating whether the event was consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!isDrawingEnabled()) {
            return false;
        }

        // Down and move never add vertices. They only move the preview end and make the start
        // marker glow while the finger is inside its box.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBlurEnabled(isNearStart(event));

                lastX = event.getX();
                lastY = event.getY();

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Resets the sentinel so the preview line disappears after the lift.
                lastX = lastY = -1;
                setBlurEnabled(false);

                // The first lift becomes the start. It is added without any near-start test, so it
                // cannot close the lasso by itself.
                if (points.isEmpty()) {
                    startX = event.getX();
                    startY = event.getY();

                    points.add(new PointF(event.getX(), event.getY()));
                    path.moveTo(startX, startY);
                    invalidate();

                    return true;
                }

                PointF point = new PointF(event.getX(), event.getY());

                // PointF equality compares coordinates, so a lift on exactly the spot of an
                // earlier vertex is rejected and reported as not consumed.
                if (points.contains(point)) {
                    return false;
                }

                points.add(point);

                // A near-start lift is still stored in points, but path.close() joins the last
                // drawn vertex to the start instead of drawing a line to the lift point.
                if (isNearStart(event)) {
                    closeLasso();
                } else {
                    path.lineTo(point.x, point.y);
                    invalidate();
                }

            // With no break above, an ACTION_UP that adds a vertex also runs this branch and
            // invalidates once more.
            default:
                invalidate();
                break;
        }

        return true;
    }

    public final void setCallback(@NonNull LassoCallback callback) {
        this.callback = callback;
    }

    public final void setLassoActive(boolean value) {
        lassoActive = value;
    }

    public final void setPath(@NonNull Path path) {
        this.path = path;
    }

    public final void setStartX(float startX) {
        this.startX = startX;
    }

    public final void setStartY(float startY) {
        this.startY = startY;
    }

    /**
     * Closes the path and redraws the view
     */
    private void closeLasso() {
        // Closing makes isDrawingEnabled false, so later touches return false until undo or
        // clearLasso.
        path.close();
        closed = true;
        invalidate();
    }

    public LassoToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(ContextCompat.getColor(context, ColorRes.lassoFill));

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(ContextCompat.getColor(context, ColorRes.lassoOverlay));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setColor(Color.WHITE);

        bounds = new Rect();

        path = new Path();

        points = new ArrayList<>();

        pointRadius = getResources().getDimension(Dimen.lassoPointRadius);
        lastX = lastY = -1;

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);
    }

    public LassoToolView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public interface LassoCallback {
        void onClosedChanged(boolean closed);
    }
}
