/*
 * Wraps a crop view so that CropEditorAction.fadeInCrop can run on it later through the Runnable
 * interface.
 */
package com.tallevan.core.ui.edit.activity;

import com.tallevan.core.view.CropImageView;

public final class CropImageRunnable implements Runnable {
    public final CropImageView cropView;

    public CropImageRunnable(CropImageView cropView) {
        this.cropView=cropView;
    }

    @Override
    public final void run() {
        CropEditorAction.fadeInCrop(this.cropView);
    }
}
