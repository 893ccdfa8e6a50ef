package app.colorfilter;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * On run, calls CropPanelFragment.layoutContainerImage with the layout, image and fragment, in
 * constructor order.
 */
public final class ContainerImageRunnable implements Runnable {
    public final LinearLayout panel;
    public final CropPanelFragment subject;
    public final ImageView target;

    public ContainerImageRunnable(LinearLayout linearLayout, ImageView imageView, CropPanelFragment cropPanelFragment) {
        this.panel = linearLayout;
        this.target = imageView;
        this.subject = cropPanelFragment;
    }

    @Override
    public final void run() {
        CropPanelFragment.layoutContainerImage(this.panel, this.target, this.subject);
    }
}
