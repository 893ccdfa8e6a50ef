package app.colorfilter;

import ui.edit.holder.ContentViewHolder;

/**
 * On run, calls CropPanelFragment.applyColorItem with the fragment and holder captured at
 * construction.
 */
public final class ColorItemRunnable implements Runnable {
    public final ContentViewHolder colorItem;
    public final CropPanelFragment panel;

    public ColorItemRunnable(CropPanelFragment cropPanelFragment, ContentViewHolder contentViewHolder) {
        this.panel = cropPanelFragment;
        this.colorItem = contentViewHolder;
    }

    @Override
    public final void run() {
        CropPanelFragment.applyColorItem(this.panel, this.colorItem);
    }
}
