/*
 * Captures a provider and a raster view and, when run, hands both to
 * RasterContentView.fetchIntoView, so the fetch can be queued and run later.
 */
package com.tallevan.core.view;

import com.tallevan.core.ui.edit.utils.ImageProvider;

public final class ImageProviderRunnable implements Runnable {
    public final ImageProvider provider;
    public final RasterContentView view;

    public ImageProviderRunnable(ImageProvider provider, RasterContentView view) {
        this.provider = provider;
        this.view = view;
    }

    @Override
    public final void run() {
        RasterContentView.fetchIntoView(provider, view);
    }
}
