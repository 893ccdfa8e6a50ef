package app.colorfilter;

import android.view.View;

/**
 * Plain click listener. Forwards the clicked view to TextPreferencesFragment.dispatchClickFourth.
 */
public final class TileDoubleClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public TileDoubleClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        TextPreferencesFragment.dispatchClickFourth(this.menuHolder, view);
    }
}
