package app.colorfilter;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * On run, calls CropPanelFragment.layoutImage with the image, bar and fragment, in the order they
 * were captured.
 */
public final class ImageLayoutRunnable implements Runnable {
    public final LinearLayout bar;
    public final CropPanelFragment editor;
    public final ImageView image;

    public ImageLayoutRunnable(ImageView imageView, LinearLayout linearLayout, CropPanelFragment cropPanelFragment) {
        this.image = imageView;
        this.bar = linearLayout;
        this.editor = cropPanelFragment;
    }

    @Override
    public final void run() {
        CropPanelFragment.layoutImage(this.image, this.bar, this.editor);
    }
}
