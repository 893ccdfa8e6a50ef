/*
 * Click listener that forwards each click, together with the clicked view, to the static
 * EditActivity.onDoneClick for the activity it was built with.
 */
package app.edit.ui;

import android.view.View;

import com.tallevan.core.ui.edit.activity.EditActivity;

public final class EditActivityDoneClickListener implements View.OnClickListener {
    public final EditActivity activity;

    public EditActivityDoneClickListener(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final void onClick(View view) {
        EditActivity.onDoneClick(this.activity, view);
    }
}
