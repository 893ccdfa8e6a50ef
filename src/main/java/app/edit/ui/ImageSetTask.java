/*
 * Runnable that captures an image view, an activity and a bitmap. When run, it passes all three,
 * view first, to EditActivity.applyBitmap.
 */
package app.edit.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tallevan.core.ui.edit.activity.EditActivity;

public final class ImageSetTask implements Runnable {
    public final ImageView imageView;
    public final EditActivity activity;
    public final Bitmap bitmap;

    public ImageSetTask(ImageView imageView, EditActivity editActivity, Bitmap bitmap) {
        this.imageView = imageView;
        this.activity = editActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        EditActivity.applyBitmap(this.imageView, this.activity, this.bitmap);
    }
}
