/*
 * Runnable that showPopup sets as the fade-in end action. When run, it hands the shown PopupWindow
 * to the caller's creation callback through PopupAnimator.notifyPopupCreated.
 */
package app.edit.ui;

import android.widget.PopupWindow;

import kotlin.jvm.functions.Function1;

public final class PopupCreatedTask implements Runnable {
    public final Function1 onCreated;
    public final PopupWindow popupWindow;

    public PopupCreatedTask(Function1 function1, PopupWindow popupWindow) {
        this.onCreated = function1;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void run() {
        PopupAnimator.notifyPopupCreated(this.onCreated, this.popupWindow);
    }
}
