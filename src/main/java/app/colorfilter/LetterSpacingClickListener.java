/*
 * Adapts the static TextPreferencesFragment.onLetterSpacingClick to View.OnClickListener, binding
 * one fragment for the listener's lifetime.
 */
package app.colorfilter;

import android.view.View;

/**
 * Forwards clicks, together with the clicked view, to TextPreferencesFragment.onLetterSpacingClick.
 */
public final class LetterSpacingClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public LetterSpacingClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment goes first and the clicked view second, the same order its sibling
        // listeners use.
        TextPreferencesFragment.onLetterSpacingClick(this.menuHolder, view);
    }
}
