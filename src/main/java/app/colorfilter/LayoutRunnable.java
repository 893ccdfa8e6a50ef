/*
 * Passes a RasterGridFragment and a Kotlin ObjectRef holder to RasterGridFragment.applyLayout on
 * run. The holder is captured, not its element, so applyLayout sees whatever the holder contains
 * at that moment.
 */
package app.colorfilter;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class LayoutRunnable implements Runnable {
    public final RasterGridFragment component;
    public final ObjectRef layout;

    public LayoutRunnable(RasterGridFragment rasterGridFragment, ObjectRef valueRef) {
        this.component = rasterGridFragment;
        this.layout = valueRef;
    }

    @Override
    public final void run() {
        RasterGridFragment.applyLayout(this.component, this.layout);
    }
}
