package app.colorfilter;

import android.view.View;

/**
 * Plain click listener. Forwards the clicked view to TextPreferencesFragment.dispatchClickThird.
 */
public final class TileLongClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public TileLongClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        TextPreferencesFragment.dispatchClickThird(this.menuHolder, view);
    }
}
