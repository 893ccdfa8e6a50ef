package app.colorfilter;

import android.view.View;

/**
 * Forwards clicks, together with the clicked view, to TextPreferencesFragment.dispatchClickFirst.
 */
public final class TileSelectClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public TileSelectClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        TextPreferencesFragment.dispatchClickFirst(this.menuHolder, view);
    }
}
