/*
 * Draws a square view that holds a circle: a filled disc with a 4 px outline drawn over it, both
 * white at first. onMeasure picks the side length and derives the radius and center that onDraw
 * reads, so the circle has no size until a measure pass has run. setColor recolors only the fill,
 * setDashBorder switches the outline between solid and dashed, and both redraw at once.
 */
package com.tallevan.core.ui.edit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import logging.ErrorLogger;

import kotlin.collections.ArraysKt;

public final class CircleButton extends View {
   /**
    * Center and radius are written only in onMeasure; until then they are 0.
    */
   private float centerX;
   private float centerY;
   private Paint fillPaint;
   private Paint strokePaint;

   private float radius;

   public CircleButton(Context context, AttributeSet attrs, int defStyleAttrs) {
      super(context, attrs, defStyleAttrs);

      fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // Fill paint
      fillPaint.setColor(Color.WHITE);
      fillPaint.setStyle(Paint.Style.FILL);

      strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // Stroke paint
      strokePaint.setColor(Color.WHITE);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(4F);
   }

   // Constructor with context and attributes, no style
   public CircleButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   // Bits of the mask select the default for the attributes (2) and the style (4)
   public CircleButton(Context context, AttributeSet attrs, int defStyleAttrs, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttrs);
   }

   // Measure the view dimensions
   private int measureDimension(int desiredSize, int measureSpec) {
      int mode = MeasureSpec.getMode(measureSpec);
      int size = MeasureSpec.getSize(measureSpec);
      // An exact size is kept,
      // AT_MOST caps the desired size, and UNSPECIFIED takes the desired size.
      if (mode != MeasureSpec.EXACTLY) {
         if (mode == MeasureSpec.AT_MOST) {
            size = Math.min(desiredSize, size);
         } else {
            size = desiredSize;
         }
      }

      // Only EXACTLY or AT_MOST can give a size below the desired one; that smaller size is still
      // returned, and a warning is logged.
      if (size < desiredSize) {
         ErrorLogger.warn("The view is too small, the content might get cut");
      }

      return size;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      if (canvas != null) {
         canvas.drawCircle(this.centerX, this.centerY, this.radius, this.fillPaint);
      }

      if (canvas != null) {
         canvas.drawCircle(this.centerX, this.centerY, this.radius, this.strokePaint);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The desired size is the suggested minimum plus the padding on both sides, e.g. a minimum
      // of 48 with 8 left and 8 right gives 64.
      int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
      int desiredHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
      int width = this.measureDimension(desiredWidth, widthMeasureSpec);
      int height = this.measureDimension(desiredHeight, heightMeasureSpec);
      // Taking the smaller side makes the view square, so the circle fits both axes.
      int dimension = Math.min(width, height);
      Integer[] value = new Integer[]{getPaddingBottom(), getPaddingEnd(), getPaddingLeft(), getPaddingRight(), getPaddingStart(), getPaddingTop()};
      Comparable max = ArraysKt.maxOrNull(value);
      Intrinsics.checkNotNull(max);
      // Half of the largest of the six paddings insets the circle; with a 100 px side and a
      // largest padding of 20, the inset is 10, the radius 40 and the center 50, so the center is
      // always half the side.
      float padding = (float) ((Number) max).intValue() / 2;
      radius = dimension / 2F - padding;
      centerX = radius + padding;
      centerY = radius + padding;
      this.setMeasuredDimension(dimension, dimension);
   }

   public final void setColor(int color) {
      // Only the fill changes; the outline stays white.
      fillPaint.setColor(color);
      invalidate();
   }

   public final void setDashBorder(boolean dashed) {
      // Dashes are 16 px on and 8 px off; null restores a solid line.
      strokePaint.setPathEffect(dashed ? new DashPathEffect(new float[]{16F, 8F}, 0.0F) : null);
      invalidate();
   }
}
