/*
 * Click listener that passes its owning fragment and the clicked view to
 * EditorFragment.onMoreClicked.
 */
package app.colorfilter;

import android.view.View;

public final class MoreClickListener implements View.OnClickListener {
    public final EditorFragment owner;

    public MoreClickListener(EditorFragment fragment) {
        owner = fragment;

    }

    @Override
    public final void onClick(View v) {
        EditorFragment.onMoreClicked(owner, v);
    }

}
