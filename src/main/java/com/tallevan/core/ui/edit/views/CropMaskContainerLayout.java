/*
 * Wraps the crop frame and forwards outside pan and zoom requests to the CropMaskLayout child that
 * it finds after inflation. While disabled, it ignores those requests and passes no touches down;
 * while enabled, it claims every touch event it dispatches. The lookup in onFinishInflate must
 * have found the frame before saveCropState or applyCropDelta run, or their null checks throw.
 */
package com.tallevan.core.ui.edit.views;

import resources.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CropMaskContainerLayout extends FrameLayout {
   private CropMaskLayout maskLayout;

   public final void saveCropState() {
      CropMaskLayout layout = this.maskLayout;
      Intrinsics.checkNotNull(layout);
      layout.saveCurrentState();
   }

   public final void applyCropDelta(float deltaX, float deltaY, float zoom) {
      if (!this.isEnabled()) {
         return;
      }

      // A zero shift or a zero zoom skips its call; a zoom of 1 still reaches applyZoom, where
      // scale minus 1 is 0, so it changes nothing.
      if (deltaX != 0.0F || deltaY != 0.0F) {
         CropMaskLayout layout = this.maskLayout;
         Intrinsics.checkNotNull(layout);
         layout.translateBy(deltaX, deltaY);
      }

      if (zoom != 0.0F) {
         CropMaskLayout layout = this.maskLayout;
         Intrinsics.checkNotNull(layout);
         layout.applyZoom(zoom);
      }
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      Intrinsics.checkNotNullParameter(ev, "ev");
      if (!this.isEnabled()) {
         return false;
      } else {
         // The child's result is dropped and true is returned, so this container keeps the rest of
         // the gesture even when no child handled it.
         super.dispatchTouchEvent(ev);
         return true;
      }
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.maskLayout = this.findViewById(ViewIds.cropMaskLayout);
   }

   public CropMaskContainerLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
      super(context, attrs, defStyleAttrs);
   }

   // Constructor with context and attributes, no style
   public CropMaskContainerLayout(Context context, AttributeSet attrs) {
      // Mask 4 makes the style default to 0.
      this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
   }

   // Bits of the mask select the default for the attributes (2) and the style (4)
   public CropMaskContainerLayout(Context context, AttributeSet attrs, int defStyleAttrs, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttrs);
   }
}
