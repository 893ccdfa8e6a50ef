/*
 * Adapts EditFragmentLayout's screen-touch callback to the activity. It passes each MotionEvent
 * unchanged to the static EditActivity.onEditTouch, together with the activity captured at
 * construction.
 */
package app.edit.ui;

import android.view.MotionEvent;

import com.tallevan.core.ui.edit.activity.EditActivity;
import com.tallevan.core.view.EditFragmentLayout;

public final class EditFragmentTouchListener implements EditFragmentLayout.OnScreenTouchEventListener {
    public final EditActivity activity;

    public EditFragmentTouchListener(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final void onScreenTouch(MotionEvent motionEvent) {
        EditActivity.onEditTouch(this.activity, motionEvent);
    }
}
