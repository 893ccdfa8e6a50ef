package com.tallevan.core.ui.edit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of [ImageProvider] that provides an image from a local drawable resource.
 *
 * @property context The [Context] instance required to access the resources.
 * @property drawableId The ID of the drawable resource to be loaded.
 */
@Keep
public final class ImageSourceImageProvider extends ImageProvider {
   private final String imageIdentifier;

   // Injected via constructor
   private final Context context;
   private final int drawableId;

   public ImageSourceImageProvider(Context context, int drawableId) {
      super("", "", false, false);
      this.context = context;
      this.drawableId = drawableId;

      // The identifier is the resource entry name, so providers built from the same drawable id
      // report equal identifiers. An unknown id throws Resources.NotFoundException here.
      this.imageIdentifier = context.getResources().getResourceEntryName(drawableId);
   }

   @Override
   public String getImageIdentifier() {
      return imageIdentifier;
   }

   @Override
   public ImageSourceImageProvider copy() {
      return new ImageSourceImageProvider(this.context, this.drawableId);
   }

   @Override
   public void fetchImage(ImageView target, View container, ImageLoadingCallback loadingCallback) {
      Intrinsics.checkNotNullParameter(target, "target");

      Context resolvedContext = target.getContext();
      Resources res = resolvedContext.getResources();
      // The drawable comes from the target view's resources rather than the stored context, and
      // with no theme, so theme attributes in the vector are not applied.
      Drawable drawable = VectorDrawableCompat.create(res, this.drawableId, (Resources.Theme) null);
      target.setImageDrawable(drawable);

      // The callback is optional and fires synchronously once the drawable has been set.
      if (loadingCallback != null) {
         loadingCallback.onLoaded(this);
      }
   }
}
