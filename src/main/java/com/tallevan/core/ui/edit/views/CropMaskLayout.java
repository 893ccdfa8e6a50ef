/*
 * Keeps a movable, resizable crop frame inside the rectangle where the image sits, centered in its
 * container, and maps the frame to fractions of that image. setImageAndContainerSize must run
 * first: it captures the layout params that every size and clamp method reads, sets the image
 * bounds, then sizes and places the frame from the saved state or from defaults. Four handle
 * children report drags through onTouch; each move turns the finger delta into a CropRect of
 * shifts (left, top) and size changes (right, bottom), which applyAdjustment writes to the
 * translation and layout params and copies to the overlay and grid children. Outside pans and
 * zooms arrive through translateBy and applyZoom, while cropState holds the last saved frame and
 * the current crop factor.
 */
package com.tallevan.core.ui.edit.views;

import resources.Dimen;
import resources.ViewIds;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CropMaskLayout extends FrameLayout implements View.OnTouchListener {
   /**
    * Raw screen position of the last DOWN or MOVE; raw coordinates are used because the frame
    * itself moves under the finger through its translation.
    */
   private PointF touchStart;
   private ViewGroup.LayoutParams overlayParams;
   private ViewGroup.LayoutParams horizontalBarParams;
   private ViewGroup.LayoutParams verticalBarParams;
   /**
    * The frame's own layout params, captured in setImageAndContainerSize; their width and height
    * are the frame size that the clamps and checks read.
    */
   private ViewGroup.LayoutParams cropParams;
   private float defaultAspectRatio;
   /**
    * True from DOWN until the next event that is neither DOWN nor MOVE; translateBy does nothing
    * while it is set.
    */
   private boolean isDragging;
   private float cropMaskControlsRadius;
   /**
    * Used as the minimum for both width and height.
    */
   private float minCropMaskWidth;
   private final Point originalImageSize;
   /**
    * Where the image lies in the parent; the clamps keep the frame's translation and size inside
    * it.
    */
   private final Rect containerBounds;
   /**
    * Saved translation and size, each -1 when unset, plus the crop factor, where 0 means a free
    * aspect ratio.
    */
   private final CropMaskLayout.CropRect cropState;

   public final float getCropMaskControlsRadius() {
      return this.cropMaskControlsRadius;
   }

   public final void setCropMaskControlsRadius(float cropMaskControlsRadius) {
      this.cropMaskControlsRadius = cropMaskControlsRadius;
   }

   public final float getMinCropMaskWidth() {
      return this.minCropMaskWidth;
   }

   public final void setMinCropMaskWidth(float minCropMaskWidth) {
      this.minCropMaskWidth = minCropMaskWidth;
   }

   public final void setImageAndContainerSize(float defaultAspectRatio, Point origImageSize, Point containerSize) {
      Intrinsics.checkNotNullParameter(origImageSize, "origImageSize");
      Intrinsics.checkNotNullParameter(containerSize, "containerSize");
      cropParams = getLayoutParams();
      originalImageSize.set(origImageSize.x, origImageSize.y);
      // The image is centered: a 1080x1920 container with a 1000x800 image gives bounds from
      // 40,560 to 1040,1360.
      int imageLeft = (containerSize.x - originalImageSize.x) / 2;
      int imageTop = (containerSize.y - originalImageSize.y) / 2;
      containerBounds.set(imageLeft, imageTop, imageLeft + originalImageSize.x, imageTop + originalImageSize.y);
      // The crop factor is set last because resizeCropMask and restoreCropPosition reuse the saved
      // frame only when the new ratio equals the old factor; setting it first would make that
      // ratio test always pass.
      resizeCropMask(defaultAspectRatio);
      restoreCropPosition(defaultAspectRatio);
      cropState.setCropFactor(defaultAspectRatio);
   }

   private final boolean hasNoAspectRatio() {
      return cropState.getCropFactor() == 0.0F;
   }

   private final boolean isBelowMinSize(CropMaskLayout.CropRect adjustment) {
      ViewGroup.LayoutParams params = cropParams;
      Intrinsics.checkNotNull(params);
      // The whole adjustment is rejected rather than cut to the limit, so the frame keeps its
      // previous size when a move would take it below the minimum.
      if (!((float)params.width + adjustment.getRight() < this.minCropMaskWidth)) {
         params = cropParams;
         Intrinsics.checkNotNull(params);
         if (!((float)params.height + adjustment.getBottom() < this.minCropMaskWidth)) {
            return false;
         }
      }

      return true;
   }

   private final void applyAdjustment(CropMaskLayout.CropRect adjustment) {
      if (isBelowMinSize(adjustment)) {
         return;
      }

      ViewGroup.LayoutParams params = cropParams;
      Intrinsics.checkNotNull(params);
      // Right and bottom are size deltas, and left and top are shifts; each is truncated toward
      // zero to whole pixels, so a 0.7 px move changes nothing.
      params.width += (int)adjustment.getRight();
      params = cropParams;
      Intrinsics.checkNotNull(params);
      params.height += (int)adjustment.getBottom();

      this.setTranslationX(this.getTranslationX() + (float)((int)adjustment.getLeft()));
      this.setTranslationY(this.getTranslationY() + (float)((int)adjustment.getTop()));

      // The frame takes its new size through setLayoutParams, and the children get matching sizes.
      setLayoutParams(cropParams);
      syncChildLayoutParams();
   }

   private final CropMaskLayout.CropRect computeEdgeAdjustment(View v, float deltaX) {
      // Mask 15 sets all four values to -1, so the result stays unset when v matches no handle,
      // and dragHandle skips it.
      CropMaskLayout.CropRect adjustment = new CropMaskLayout.CropRect(0.0F, 0.0F, 0.0F, 0.0F, 15, (DefaultConstructorMarker)null);
      // With a fixed ratio only the horizontal drag counts, and the vertical change follows from
      // it, e.g. a factor of 2 turns a deltaX of 20 into a deltaY of 10.
      float deltaY = deltaX / cropState.getCropFactor();
      int viewId = v.getId();
      // Moves the frame by the delta and shrinks it by the same amount, so the bottom-right corner
      // stays fixed; a move that would cross an edge is dropped whole rather than clamped, so the
      // ratio stays exact.
      if (viewId == this.findViewById(ViewIds.cropMaskTranslator).getId()) {
         if (exceedsLeft(deltaX) || exceedsTop(deltaY)) {
            deltaX = 0.0F;
            deltaY = 0.0F;
         }

         adjustment.setBounds(deltaX, deltaY, -deltaX, -deltaY);
      } else if (viewId == this.findViewById(ViewIds.cropMaskScaler).getId()) {
         if (exceedsTop(-deltaY) || exceedsRight(0.0F, deltaX)) {
            deltaX = 0.0F;
            deltaY = 0.0F;
         }

         adjustment.setBounds(0.0F, -deltaY, deltaX, deltaY);
      } else if (viewId == this.findViewById(ViewIds.cropMaskGhost).getId()) {
         if (exceedsLeft(deltaX) || exceedsBottom(0.0F, -deltaY)) {
            deltaX = 0.0F;
            deltaY = 0.0F;
         }

         adjustment.setBounds(deltaX, 0.0F, -deltaX, -deltaY);
      } else if (viewId == this.findViewById(ViewIds.cropMaskGhostOverlay).getId()) {
         if (exceedsRight(0.0F, deltaX) || exceedsBottom(0.0F, deltaY)) {
            deltaX = 0.0F;
            deltaY = 0.0F;
         }

         adjustment.setBounds(0.0F, 0.0F, deltaX, deltaY);
      }

      return adjustment;
   }

   private final CropMaskLayout.CropRect computeCornerAdjustment(View v, float deltaX, float deltaY) {
      CropMaskLayout.CropRect adjustment = new CropMaskLayout.CropRect(0.0F, 0.0F, 0.0F, 0.0F, 15, (DefaultConstructorMarker)null);
      // With a free ratio each axis is clamped to stop flush at the image edge instead of being
      // dropped, so the other axis still moves; e.g. a translation of 50, a left bound of 40 and a
      // deltaX of -30 give a shift of -10 and a width gain of 10.
      if (v == this.findViewById(ViewIds.cropMaskTranslator)) {
         float left = this.clampLeft(deltaX);
         float top = this.clampTop(deltaY);
         adjustment.setBounds(left, top, -left, -top);
      } else if (v == this.findViewById(ViewIds.cropMaskScaler)) {
         float right = this.clampRight(deltaX, 0.0F);
         float top = this.clampTop(deltaY);
         adjustment.setBounds(0.0F, top, right, -top);
      } else if (v == this.findViewById(ViewIds.cropMaskGhost)) {
         float left = this.clampLeft(deltaX);
         // The bottom edge sits at translation plus height, so clampBottom on a shift gives the
         // same limit for a height change.
         adjustment.setBounds(left, 0.0F, -left, this.clampBottom(deltaY, 0.0F));
      } else if (v == this.findViewById(ViewIds.cropMaskGhostOverlay)) {
         adjustment.setBounds(0.0F, 0.0F, this.clampRight(deltaX, 0.0F), this.clampBottom(deltaY, 0.0F));
      }

      return adjustment;
   }

   private final boolean handleTouch(View v, MotionEvent event) {
      // A fully transparent frame leaves the touch unhandled.
      if (this.getAlpha() == 0.0F) {
         return false;
      } else {
         if (Intrinsics.areEqual(v, this.findViewById(ViewIds.cropMaskTranslator))
                 || Intrinsics.areEqual(v, this.findViewById(ViewIds.cropMaskScaler))
                 || Intrinsics.areEqual(v, this.findViewById(ViewIds.cropMaskGhost))
                 || Intrinsics.areEqual(v, this.findViewById(ViewIds.cropMaskGhostOverlay))) {
            // Any other action than DOWN and MOVE, such as UP or CANCEL, saves
            // the state and ends the drag.
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
               this.touchStart = new PointF(event.getRawX(), event.getRawY());
               this.isDragging = true;
               break;
            default:
               saveCurrentState();
               this.isDragging = false;
               break;
            case MotionEvent.ACTION_MOVE:
               dragHandle(v, event);
               // touchStart is reset after each drag step, so every delta is measured from the
               // previous event, not from DOWN.
               touchStart.set(event.getRawX(), event.getRawY());
            }
         }

         return true;
      }
   }

   private final void dragHandle(View v, MotionEvent event) {
      float deltaX = event.getRawX() - touchStart.x;
      float deltaY = event.getRawY() - touchStart.y;
      CropMaskLayout.CropRect adjustment;
      // A crop factor of 0 selects free resizing on each axis; any other factor keeps the ratio.
      if (hasNoAspectRatio()) {
         adjustment = computeCornerAdjustment(v, deltaX, deltaY);
      } else {
         adjustment = computeEdgeAdjustment(v, deltaX);
      }

      // An unset adjustment means v was none of the four handles.
      if (!adjustment.isUnset()) {
         applyAdjustment(adjustment);
      }

   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      Intrinsics.checkNotNullParameter(v, "v");
      Intrinsics.checkNotNullParameter(event, "event");
      return handleTouch(v, event);
   }

   /**
    * This is ignored mid-drag so it does not fight a finger. deltaX moves the frame
    * horizontally and deltaY vertically, each clamped on both sides, and the size stays
    * unchanged.
    */
   public final void translateBy(float deltaX, float deltaY) {
      if (!this.isDragging) {
         // Clamping left and then right keeps the frame inside both sides; e.g. a left bound of
         // 40, a translation of 45 and a deltaX of -20 give -5.
         float x = this.clampRight(this.clampLeft(deltaX), 0.0F);
         float y = this.clampBottom(this.clampTop(deltaY), 0.0F);
         // With no size change, isBelowMinSize checks only the current size.
         CropMaskLayout.CropRect adjustment = new CropMaskLayout.CropRect(x, y, 0.0F, 0.0F);
         this.applyAdjustment(adjustment);
      }
   }

   public final void saveCurrentState() {
      // Saves the current translation and the laid-out width and height as the frame to restore.
      storeCropState(this.getTranslationX(), this.getTranslationY(), (float)this.getWidth(), (float)this.getHeight());
   }

   public final void applyZoom(float scale) {
      // A scale of 1 changes nothing; a scale of 1.1 on a width of 500 adds 50 and shifts the
      // frame left by 25, so it grows about its center. With a fixed ratio, the height change is
      // the width change divided by the factor.
      float changeSizeWidth = cropParams.width * (scale - 1);
      float changeSizeHeight = hasNoAspectRatio() ? cropParams.height * (scale - 1) : changeSizeWidth / cropState.getCropFactor();
      float deltaX = -changeSizeWidth / 2.0F;
      float deltaY = -changeSizeHeight / 2.0F;
      // A blocked left shift keeps the size change, so a frame already at the left edge puts the
      // whole 50 px gain on its right.
      if (exceedsLeft(deltaX)) {
         deltaX = 0.0F;
      }

      // A blocked size change drops its shift too. With a fixed ratio, a blocked axis also cancels
      // the other axis's size change and shift.
      if (exceedsRight(deltaX, changeSizeWidth)) {
         changeSizeWidth = 0.0F;
         deltaX = 0.0F;
         if (!hasNoAspectRatio()) {
            changeSizeHeight = 0.0F;
            deltaY = 0.0F;
         }
      }

      if (this.exceedsTop(deltaY)) {
         deltaY = 0.0F;
      }

      if (this.exceedsBottom(deltaY, changeSizeHeight)) {
         changeSizeHeight = 0.0F;
         deltaY = 0.0F;
         if (!hasNoAspectRatio()) {
            changeSizeWidth = 0.0F;
            deltaX = 0.0F;
         }
      }

      applyAdjustment(new CropMaskLayout.CropRect(deltaX, deltaY, changeSizeWidth, changeSizeHeight));
   }

   private final float clampLeft(float deltaX) {
      // Returns the shift that puts the left edge exactly on the bound when the requested shift
      // would cross it.
      return this.exceedsLeft(deltaX) ? (float)this.containerBounds.left - this.getTranslationX() : deltaX;
   }

   private final float clampTop(float deltaY) {
      return this.exceedsTop(deltaY) ? (float)this.containerBounds.top - this.getTranslationY() : deltaY;
   }

   /**
    * Callers pass 0 for deltaWidth; the clamped value places the right edge on the bound at the
    * current width.
    */
   private final float clampRight(float deltaX, float deltaWidth) {
      if (this.exceedsRight(deltaX, deltaWidth)) {
         int right = this.containerBounds.right;
         float translationX = this.getTranslationX();
         ViewGroup.LayoutParams params = this.cropParams;

         Intrinsics.checkNotNull(params);
         deltaX = (float)right - translationX - (float)params.width;
      }

      return deltaX;
   }

   private final float clampBottom(float deltaY, float deltaHeight) {
      if (this.exceedsBottom(deltaY, deltaHeight)) {
         int bottom = this.containerBounds.bottom;
         float translationY = this.getTranslationY();
         ViewGroup.LayoutParams params = this.cropParams;

         Intrinsics.checkNotNull(params);
         deltaY = (float)bottom - translationY - (float)params.height;
      }

      return deltaY;
   }

   private final boolean exceedsLeft(float deltaX) {
      // Edges are checked in translation terms: the translation is taken as the frame's left
      // position, and translation plus width as its right.
      return this.getTranslationX() + deltaX < (float)this.containerBounds.left;
   }

   private final boolean exceedsTop(float deltaY) {
      return this.getTranslationY() + deltaY < (float)this.containerBounds.top;
   }

   private final boolean exceedsRight(float deltaX, float deltaWidth) {
      float translatedX = this.getTranslationX() + deltaX;
      ViewGroup.LayoutParams params = this.cropParams;

      Intrinsics.checkNotNull(params);
      return translatedX + (float)params.width + deltaWidth > (float)this.containerBounds.right;
   }

   private final boolean exceedsBottom(float deltaY, float deltaHeight) {
      float translatedY = this.getTranslationY() + deltaY;
      ViewGroup.LayoutParams params = this.cropParams;

      Intrinsics.checkNotNull(params);
      return translatedY + (float)params.height + deltaHeight > (float)this.containerBounds.bottom;
   }

   private final void resizeCropMask(float aspectRatio) {
      ViewGroup.LayoutParams params;

      // Reuses the saved size only when one is stored and the ratio is unchanged; otherwise it
      // fits the largest frame of that ratio inside the image, or takes the whole image when the
      // ratio is 0 or less.
      if (cropState.getRight() != -1.0F && aspectRatio == cropState.getCropFactor()) {
         params = cropParams;
         Intrinsics.checkNotNull(params);
         params.width = (int)cropState.getRight();
         params = cropParams;
         Intrinsics.checkNotNull(params);
         params.height = (int)cropState.getBottom();
      } else if (aspectRatio > 0.0F) {
         // E.g. a 1000x800 image (1.25) with ratio 1 is wider than the ratio, so the frame is 800
         // high and 800 wide; with ratio 2 it is narrower, so the frame is 1000 wide and 500 high.
         float containerAspectRatio = (float)this.containerBounds.width() / (float)this.containerBounds.height();
         if (containerAspectRatio > aspectRatio) {
            params = cropParams;
            Intrinsics.checkNotNull(params);
            params.height = this.containerBounds.height();
            params = cropParams;
            Intrinsics.checkNotNull(params);
            params.width = (int)((float)cropParams.height * aspectRatio);
         } else {
            params = cropParams;
            Intrinsics.checkNotNull(params);
            params.width = this.containerBounds.width();
            params = cropParams;
            Intrinsics.checkNotNull(params);
            params.height = (int)((float)cropParams.width / aspectRatio);
         }
      } else {
         params = cropParams;
         Intrinsics.checkNotNull(params);
         params.width = this.containerBounds.width();
         params = cropParams;
         Intrinsics.checkNotNull(params);
         params.height = containerBounds.height();
      }

      this.setLayoutParams(cropParams);
   }

   private final void restoreCropPosition(float aspectRatio) {
      if (cropState.getLeft() != -1.0F && aspectRatio == cropState.getCropFactor()) {
         this.setTranslationX(cropState.getLeft());
         this.setTranslationY(cropState.getTop());
      } else {
         ViewGroup.LayoutParams params = cropParams;
         Intrinsics.checkNotNull(params);
         // Centers the frame in the image with integer halving; bounds from 40,560 to 1040,1360
         // and an 800x800 frame give 140 and 560.
         this.cropState.setLeft((float)((this.containerBounds.width() - params.width) / 2) + (float)this.containerBounds.left);
         this.cropState.setTop((float)((this.containerBounds.height() - params.height) / 2) + (float)this.containerBounds.top);
         this.setTranslationX(cropState.getLeft());
         this.setTranslationY(cropState.getTop());
         // The centered position is cleared at once, so it is not taken for a saved position
         // later; the saved size is kept.
         this.cropState.setLeft(-1.0F);
         this.cropState.setTop(-1.0F);
      }

      syncChildLayoutParams();
   }

   /**
    * Places the frame on factors of the image, as getSizeFactors gives them, and keeps it as the
    * saved state. With a fixed ratio the height follows the width, so the ratio holds to a pixel.
    */
   public final void placeOnFactors(RectF factors) {
      // E.g. width factors from 0.1 to 0.6 on a 1000 px image give a width of 500 and a left
      // position of the left bound plus 100; with factor 1, the height becomes 500 whatever the
      // height factors are.
      cropParams.width = Math.round(factors.width() * originalImageSize.x);
      cropParams.height = hasNoAspectRatio() ? Math.round(factors.height() * originalImageSize.y) : Math.round(cropParams.width / cropState.getCropFactor());
      setTranslationX(containerBounds.left + factors.left * originalImageSize.x);
      setTranslationY(containerBounds.top + factors.top * originalImageSize.y);
      setLayoutParams(cropParams);
      syncChildLayoutParams();
      storeCropState(getTranslationX(), getTranslationY(), cropParams.width, cropParams.height);
   }

   public final void resetCropState() {
      // Setting all four to -1 makes the next setImageAndContainerSize compute the default size
      // and the centered position again; the crop factor is kept.
      this.storeCropState(-1.0F, -1.0F, -1.0F, -1.0F);
   }

   public final float getAppliedCropFactor() {
      return cropState.getCropFactor();
   }

   private final void syncChildLayoutParams() {
      ViewGroup.LayoutParams targetValues = cropParams;
      Intrinsics.checkNotNull(targetValues);
      int newControlWidth = targetValues.width;
      targetValues = cropParams;
      Intrinsics.checkNotNull(targetValues);
      int newControlHeight = targetValues.height;
      targetValues = overlayParams;
      Intrinsics.checkNotNull(targetValues);
      targetValues.width = newControlWidth;
      targetValues = overlayParams;
      Intrinsics.checkNotNull(targetValues);
      targetValues.height = newControlHeight;
      targetValues = horizontalBarParams;
      Intrinsics.checkNotNull(targetValues);
      targetValues.width = newControlWidth;
      targetValues = horizontalBarParams;
      Intrinsics.checkNotNull(targetValues);
      // The horizontal grid is full width and a third of the height, and the vertical grid is a
      // third of the width and full height, both rounded down, e.g. 500 / 3 = 166.
      targetValues.height = newControlHeight / 3;
      targetValues = verticalBarParams;
      Intrinsics.checkNotNull(targetValues);
      targetValues.width = newControlWidth / 3;
      targetValues = verticalBarParams;
      Intrinsics.checkNotNull(targetValues);
      targetValues.height = newControlHeight;
   }

   private final void storeCropState(float translationX, float translationY, float width, float height) {
      cropState.setBounds(translationX, translationY, width, height);
   }

   public final RectF getSizeFactors() {
      // getX adds the translation to the layout position, and each edge offset is divided by the
      // image size; e.g. x 140, a left bound of 40, an overlay width of 500 and an image width of
      // 1000 give 0.1 to 0.6.
      float origMinOffsetX = ((float)this.getX() - (float)this.containerBounds.left) / (float)this.originalImageSize.x;
      float origMinOffsetY = ((float)this.getY() - (float)this.containerBounds.top) / (float)this.originalImageSize.y;
      float origEndOffsetX = ((float)this.getX() - (float)this.containerBounds.left + (float)this.overlayParams.width) / (float)this.originalImageSize.x;
      float origEndOffsetY = ((float)this.getY() - (float)this.containerBounds.top + (float)this.overlayParams.height) / (float)this.originalImageSize.y;

      return new RectF(origMinOffsetX, origMinOffsetY, origEndOffsetX, origEndOffsetY);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      TypedValue value = new TypedValue();
      this.getResources().getValue(Dimen.default_multiplier, value, true);
      // The starting crop factor is read from a float resource value.
      defaultAspectRatio = value.getFloat();
      cropState.setCropFactor(defaultAspectRatio);
      // The overlay and grid params are captured once here, and syncChildLayoutParams writes into
      // these same objects.
      overlayParams = findViewById(ViewIds.cropMaskOverlay).getLayoutParams();
      horizontalBarParams = findViewById(ViewIds.cropMaskHorizontalGrid).getLayoutParams();
      verticalBarParams = findViewById(ViewIds.cropMaskVerticalGrid).getLayoutParams();
      // These four handles route their touches into onTouch.
      findViewById(ViewIds.cropMaskTranslator).setOnTouchListener(this);
      findViewById(ViewIds.cropMaskScaler).setOnTouchListener(this);
      findViewById(ViewIds.cropMaskGhost).setOnTouchListener(this);
      findViewById(ViewIds.cropMaskGhostOverlay).setOnTouchListener(this);
   }

   public CropMaskLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
      super(context, attrs, defStyleAttrs);
      this.touchStart = new PointF();
      this.minCropMaskWidth = this.getResources().getDimension(Dimen.min_crop_width);
      this.cropMaskControlsRadius = this.getResources().getDimension(Dimen.crop_mask_controls_radius);
      this.originalImageSize = new Point();
      this.containerBounds = new Rect();
      // Mask 15 starts every saved value at -1 with a factor of 0, until onFinishInflate sets the
      // factor.
      this.cropState = new CropMaskLayout.CropRect(0.0F, 0.0F, 0.0F, 0.0F, 15, (DefaultConstructorMarker)null);
   }

   // Constructor with context and attributes, no style
   public CropMaskLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   // Bits of the mask select the default for the attributes (2) and the style (4)
   public CropMaskLayout(Context context, AttributeSet attrs, int defStyleAttrs, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttrs);
   }

   // Left and top hold translations, right and bottom hold sizes; -1 marks an unset value
   private final class CropRect {
      private float left;
      private float top;
      private float right;
      private float bottom;
      private float cropFactor;

      public final float getLeft() {
         return this.left;
      }

      public final float getTop() {
         return this.top;
      }

      public final float getCropFactor() {
         return this.cropFactor;
      }

      public final float getBottom() {
         return this.bottom;
      }

      public final float getRight() {
         return this.right;
      }

      public final boolean isUnset() {
         // Only all four at -1 count as unset, so an all-zero adjustment is still applied.
         return this.left == -1.0F && this.top == -1.0F && this.right == -1.0F && this.bottom == -1.0F;
      }

      public final void setBounds(float leftValue, float topValue, float rightValue, float bottomValue) {
         this.right = rightValue;
         this.bottom = bottomValue;
         this.left = leftValue;
         this.top = topValue;
      }

      public final void setLeft(float left) {
         this.left = left;
      }

      public final void setTop(float top) {
         this.top = top;
      }

      public final void setCropFactor(float cropFactor) {
         this.cropFactor = cropFactor;
      }

      public CropRect(float left, float top, float right, float bottom) {
         this.left = left;
         this.top = top;
         this.right = right;
         this.bottom = bottom;
      }

      // Each bit of the mask replaces the matching value with -1
      public CropRect(float left, float top, float right, float bottom, int defaultsMask, DefaultConstructorMarker marker) {
         this((defaultsMask & 1) != 0 ? -1.0F : left, (defaultsMask & 2) != 0 ? -1.0F : top,
                 (defaultsMask & 4) != 0 ? -1.0F : right, (defaultsMask & 8) != 0 ? -1.0F : bottom);
      }
   }
}
