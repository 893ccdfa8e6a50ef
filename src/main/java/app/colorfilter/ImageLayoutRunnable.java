package app.colorfilter;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * On run, calls RasterGridFragment.layoutImage with the image, bar and fragment, in the order they
 * were captured.
 */
public final class ImageLayoutRunnable implements Runnable {
    public final LinearLayout bar;
    public final RasterGridFragment editor;
    public final ImageView image;

    public ImageLayoutRunnable(ImageView imageView, LinearLayout linearLayout, RasterGridFragment rasterGridFragment) {
        this.image = imageView;
        this.bar = linearLayout;
        this.editor = rasterGridFragment;
    }

    @Override
    public final void run() {
        RasterGridFragment.layoutImage(this.image, this.bar, this.editor);
    }
}
