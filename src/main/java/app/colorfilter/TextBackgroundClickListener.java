/*
 * Binds one TextPreferencesFragment so that a click can reach its static onBackgroundClick.
 */
package app.colorfilter;

import android.view.View;

/**
 * Plain click listener. Forwards the clicked view to TextPreferencesFragment.onBackgroundClick.
 */
public final class TextBackgroundClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public TextBackgroundClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        // Each click passes the same fragment, together with whichever view was clicked.
        TextPreferencesFragment.onBackgroundClick(this.menuHolder, view);
    }
}
