/*
 * Captures one NewTextEditText and, when run, hands it to TextStyleFragment.showCursor. The field
 * is final, so every run targets that same view.
 */
package app.colorfilter;

import com.tallevan.core.ui.edit.activity.NewTextEditText;

public final class CursorShowRunnable implements Runnable {
    public final NewTextEditText subject;

    public CursorShowRunnable(NewTextEditText newTextEditText) {
        this.subject = newTextEditText;
    }

    @Override
    public final void run() {
        TextStyleFragment.showCursor(this.subject);
    }
}
