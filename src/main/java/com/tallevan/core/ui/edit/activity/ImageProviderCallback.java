/*
 * An image loading callback that holds its target ImageView. Once ImageProvider reports the image
 * loaded, it passes that view and the provider to ThumbnailPopupLoader.fadeInThumbnail.
 */
package com.tallevan.core.ui.edit.activity;

import android.widget.ImageView;

import com.tallevan.core.ui.edit.utils.ImageProvider;

public final class ImageProviderCallback implements ImageProvider.ImageLoadingCallback {
    public final ImageView imageView;

    public ImageProviderCallback(ImageView imageView) {
        this.imageView=imageView;
    }

    @Override
    public final void onLoaded(ImageProvider provider) {
        ThumbnailPopupLoader.fadeInThumbnail(imageView,provider);
    }
}
