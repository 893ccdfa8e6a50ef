package app.colorfilter;

/**
 * On run, applies the option captured at construction through CropPanelFragment.applyOption.
 */
public final class OptionRunnable implements Runnable {
    public final CropPanelFragment panel;
    public final CropPanelFragment.Option option;

    public OptionRunnable(CropPanelFragment cropPanelFragment, CropPanelFragment.Option option) {
        this.panel = cropPanelFragment;
        this.option = option;
    }

    @Override
    public final void run() {
        CropPanelFragment.applyOption(this.panel, this.option);
    }
}
