/*
 * Defers one call to RasterGridFragment.layoutContainerImage. The views and fragment sit in final
 * fields, so every run repeats that call with the same three objects.
 */
package app.colorfilter;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * On run, calls RasterGridFragment.layoutContainerImage with the layout, image and fragment, in
 * constructor order.
 */
public final class ContainerImageRunnable implements Runnable {
    public final LinearLayout panel;
    public final RasterGridFragment subject;
    public final ImageView target;

    public ContainerImageRunnable(LinearLayout linearLayout, ImageView imageView, RasterGridFragment rasterGridFragment) {
        this.panel = linearLayout;
        this.target = imageView;
        this.subject = rasterGridFragment;
    }

    @Override
    public final void run() {
        RasterGridFragment.layoutContainerImage(this.panel, this.target, this.subject);
    }
}
