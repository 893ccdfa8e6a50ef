package app.colorfilter;

import android.view.View;

/**
 * Forwards every click, with its view, to EditorFragment.onMoreClicked for owner.
 */
public final class ClickDelegate implements View.OnClickListener {
    public final EditorFragment owner;

    public ClickDelegate(EditorFragment fragment) {
        owner = fragment;

    }

    @Override
    public final void onClick(View v) {
        EditorFragment.onMoreClicked(owner, v);
    }

}
