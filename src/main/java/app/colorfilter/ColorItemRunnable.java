package app.colorfilter;

import ui.edit.holder.ContentViewHolder;

/**
 * On run, calls RasterGridFragment.applyColorItem with the fragment and holder captured at
 * construction.
 */
public final class ColorItemRunnable implements Runnable {
    public final ContentViewHolder colorItem;
    public final RasterGridFragment panel;

    public ColorItemRunnable(RasterGridFragment rasterGridFragment, ContentViewHolder contentViewHolder) {
        this.panel = rasterGridFragment;
        this.colorItem = contentViewHolder;
    }

    @Override
    public final void run() {
        RasterGridFragment.applyColorItem(this.panel, this.colorItem);
    }
}
