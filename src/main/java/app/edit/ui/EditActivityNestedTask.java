/*
 * Runnable that calls RotationLoadCallback.disableCropMode for the activity captured at
 * construction. It holds no other state and returns nothing.
 */
package app.edit.ui;

import com.tallevan.core.ui.edit.activity.EditActivity;
import com.tallevan.core.ui.edit.activity.RotationLoadCallback;

public final class EditActivityNestedTask implements Runnable {
    public final EditActivity activity;

    public EditActivityNestedTask(EditActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final void run() {
        RotationLoadCallback.disableCropMode(this.activity);
    }
}
