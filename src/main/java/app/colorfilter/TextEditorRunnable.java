package app.colorfilter;

/**
 * On run, calls TextStyleFragment.refreshPresenter for the captured fragment.
 */
public final class TextEditorRunnable implements Runnable {
    public final TextStyleFragment editor;

    public TextEditorRunnable(TextStyleFragment textStyleFragment) {
        this.editor = textStyleFragment;
    }

    @Override
    public final void run() {
        TextStyleFragment.refreshPresenter(this.editor);
    }
}
