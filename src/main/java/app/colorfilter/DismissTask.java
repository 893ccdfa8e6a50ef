package app.colorfilter;

/**
 * Runnable that passes owner to EditorFragment.notifySaved when it runs.
 */
public final class DismissTask implements Runnable {
    public final EditorFragment owner;

    public DismissTask(EditorFragment fragment) {
        owner = fragment;

    }

    @Override
    public final void run() {
        EditorFragment.notifySaved(owner);
    }
}
