package app.colorfilter;

import android.view.View;

/**
 * Plain click listener. Forwards the clicked view to TextPreferencesFragment.dispatchClickFifth.
 */
public final class TileHoldClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public TileHoldClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        TextPreferencesFragment.dispatchClickFifth(this.menuHolder, view);
    }
}
