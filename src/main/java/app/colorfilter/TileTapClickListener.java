package app.colorfilter;

import android.view.View;

/**
 * Forwards clicks, together with the clicked view, to TextPreferencesFragment.dispatchClickSecond.
 */
public final class TileTapClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public TileTapClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        TextPreferencesFragment.dispatchClickSecond(this.menuHolder, view);
    }
}
