/*
 * Runnable that empties a container's child views when run. togglePanel uses it as the closing
 * slide's end action, so the views stay until the animation finishes.
 */
package app.edit.ui;

import android.view.ViewGroup;

public final class ClearContainerTask implements Runnable {
    public final ViewGroup group;

    public ClearContainerTask(ViewGroup viewGroup) {
        this.group = viewGroup;
    }

    @Override
    public final void run() {
        AnimatedPanel.clearContainer(this.group);
    }
}
