package app.colorfilter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import ui.edit.holder.ContentViewHolder;

/**
 * On run, calls RasterGridFragment.applyImageColor with the image, holder, fragment and bar, in the
 * same order the constructor takes them.
 */
public final class ImageColorRunnable implements Runnable {
    public final LinearLayout bar;
    public final ContentViewHolder item;
    public final RasterGridFragment panel;
    public final ImageView image;

    public ImageColorRunnable(ImageView imageView, ContentViewHolder contentViewHolder, RasterGridFragment rasterGridFragment, LinearLayout linearLayout) {
        this.image = imageView;
        this.item = contentViewHolder;
        this.panel = rasterGridFragment;
        this.bar = linearLayout;
    }

    @Override
    public final void run() {
        RasterGridFragment.applyImageColor(this.image, this.item, this.panel, this.bar);
    }
}
