package app.colorfilter;

/**
 * Runnable that passes owner to EditorFragment.notifySaveFailed when it runs.
 */
public final class SaveFailedTask implements Runnable {
    public final EditorFragment owner;

    public SaveFailedTask(EditorFragment fragment) {
        owner = fragment;

    }

    @Override
    public final void run() {
        EditorFragment.notifySaveFailed(owner);
    }
}
