/*
 * Click listener that showPopup attaches to a popup's close button. A click fades the popup's
 * content to transparent, and then the window is dismissed.
 */
package app.edit.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupFadeClickListener implements View.OnClickListener {
    public final PopupWindow popupWindow;

    public PopupFadeClickListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        PopupAnimator.fadeOutAndDismiss(this.popupWindow, view);
    }
}
