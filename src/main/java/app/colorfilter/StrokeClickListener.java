/*
 * Binds one TextPreferencesFragment so that a click can reach its static onStrokeClick.
 */
package app.colorfilter;

import android.view.View;

/**
 * Plain click listener. Forwards the clicked view to TextPreferencesFragment.onStrokeClick.
 */
public final class StrokeClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public StrokeClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment is fixed at construction, and only the clicked view changes from call to
        // call.
        TextPreferencesFragment.onStrokeClick(this.menuHolder, view);
    }
}
