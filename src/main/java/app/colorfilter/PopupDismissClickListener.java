/*
 * Routes a click to ColorSelectHost.PopupInitializer.onHideClick, passing the popup, the host
 * captured at construction and the clicked view, in that order.
 */
package app.colorfilter;

import colorfilter.ColorSelectHost;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissClickListener implements View.OnClickListener {
    public final ColorSelectHost component;
    public final PopupWindow popup;

    public PopupDismissClickListener(PopupWindow popupWindow, ColorSelectHost initialFragment) {
        this.popup = popupWindow;
        this.component = initialFragment;
    }

    @Override
    public final void onClick(View view) {
        ColorSelectHost.PopupInitializer.onHideClick(this.popup, this.component, view);
    }
}
