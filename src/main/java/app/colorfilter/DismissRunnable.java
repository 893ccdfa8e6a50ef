/*
 * Holds one EraserPanelFragment and, on every run, calls EraserPanelFragment.dispatchDismiss with
 * it.
 */
package app.colorfilter;

public final class DismissRunnable implements Runnable {
    public final EraserPanelFragment panel;

    public DismissRunnable(EraserPanelFragment eraserPanelFragment) {
        this.panel = eraserPanelFragment;
    }

    @Override
    public final void run() {
        EraserPanelFragment.dispatchDismiss(this.panel);
    }
}
