/*
 * Adapts the static TextPreferencesFragment.onLineSpacingClick to View.OnClickListener, binding
 * one fragment for the listener's lifetime.
 */
package app.colorfilter;

import android.view.View;

/**
 * Forwards clicks, together with the clicked view, to TextPreferencesFragment.onLineSpacingClick.
 */
public final class LineSpacingClickListener implements View.OnClickListener {
    public final TextPreferencesFragment menuHolder;

    public LineSpacingClickListener(TextPreferencesFragment textPreferencesFragment) {
        this.menuHolder = textPreferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        // Every click targets the same fragment, because the field is final and set only in the
        // constructor.
        TextPreferencesFragment.onLineSpacingClick(this.menuHolder, view);
    }
}
