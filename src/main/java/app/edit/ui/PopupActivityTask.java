/*
 * Runnable that captures a popup window and an activity. When run, it passes them, popup first, to
 * EditActivity.onPopupReady.
 */
package app.edit.ui;

import android.widget.PopupWindow;

import com.tallevan.core.ui.edit.activity.EditActivity;

public final class PopupActivityTask implements Runnable {
    public final PopupWindow popupWindow;
    public final EditActivity activity;

    public PopupActivityTask(PopupWindow popupWindow, EditActivity editActivity) {
        this.popupWindow = popupWindow;
        this.activity = editActivity;
    }

    @Override
    public final void run() {
        EditActivity.onPopupReady(this.popupWindow, this.activity);
    }
}
