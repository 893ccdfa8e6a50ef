/*
 * Binds one TextPreferencesFragment so that a click can reach its static onOpacityClick.
 */
package app.colorfilter;

import android.view.View;

/**
 * Plain click listener. Forwards the clicked view to TextPreferencesFragment.onOpacityClick.
 */
public final class OpacityClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public OpacityClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only the view differs from call to call, and the fragment is the one given at
        // construction.
        TextPreferencesFragment.onOpacityClick(this.menuHolder, view);
    }
}
