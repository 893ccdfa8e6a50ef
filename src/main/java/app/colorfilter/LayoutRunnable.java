package app.colorfilter;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * The ValueRef itself is passed on, so applyLayout sees its contents as they are at run time, not
 * at construction.
 */
public final class LayoutRunnable implements Runnable {
    public final CropPanelFragment component;
    public final ObjectRef layout;

    public LayoutRunnable(CropPanelFragment cropPanelFragment, ObjectRef valueRef) {
        this.component = cropPanelFragment;
        this.layout = valueRef;
    }

    @Override
    public final void run() {
        CropPanelFragment.applyLayout(this.component, this.layout);
    }
}
