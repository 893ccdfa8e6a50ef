/*
 * Runnable that holds an activity, a crop view and a scale, all captured at construction. When
 * run, it passes them unchanged to RotationLoadCallback.applyCropMask, so that call can be handed
 * off as a Runnable and made later.
 */
package app.edit.ui;

import com.tallevan.core.ui.edit.activity.EditActivity;
import com.tallevan.core.ui.edit.activity.RotationLoadCallback;
import com.tallevan.core.view.CropImageView;

public final class CropScaleTask implements Runnable {
    public final EditActivity activity;
    public final CropImageView cropView;
    public final float scale;

    public CropScaleTask(EditActivity editActivity, CropImageView cropImageView, float f) {
        this.activity = editActivity;
        this.cropView = cropImageView;
        this.scale = f;
    }

    @Override
    public final void run() {
        RotationLoadCallback.applyCropMask(this.activity, this.cropView, this.scale);
    }
}
