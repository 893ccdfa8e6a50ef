/*
 * Fixes an EraserPanelFragment and a visibility value at construction. On every run it passes
 * both, unchanged, to EraserPanelFragment.dispatchVisibility.
 */
package app.colorfilter;

public final class ControlsVisibilityRunnable implements Runnable {
    public final EraserPanelFragment owner;
    public final int visibility;

    public ControlsVisibilityRunnable(EraserPanelFragment eraserPanelFragment, int visibility) {
        this.owner = eraserPanelFragment;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        EraserPanelFragment.dispatchVisibility(this.owner, this.visibility);
    }
}
