/*
 * Click listener for the switch's right icon: it hands the held switch and the clicked view to
 * CustomSwitch's static onRightClick.
 */
package widget;

import android.view.View;

import com.tallevan.core.ui.activity.CustomSwitch;

/** A click on the switch's right icon. */
public final class RightClickListener implements View.OnClickListener {
    public final CustomSwitch customSwitch;

    public RightClickListener(CustomSwitch customSwitch) {
        this.customSwitch = customSwitch;
    }

    @Override
    public final void onClick(View view) {
        CustomSwitch.onRightClick(customSwitch, view);
    }
}
