/*
 * Turns each click into a call of the static EditorFragment.onInstagramClicked, with the fragment
 * fixed at construction.
 */
package app.colorfilter;

import android.view.View;

/**
 * Forwards clicks and the clicked view to EditorFragment.onInstagramClicked.
 */
public final class InstagramClickListener implements View.OnClickListener {
    public final EditorFragment menuHolder;

    public InstagramClickListener(EditorFragment sharingFragment) {
        this.menuHolder = sharingFragment;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed on unchanged.
        EditorFragment.onInstagramClicked(this.menuHolder, view);
    }
}
