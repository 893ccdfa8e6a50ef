/*
 * Click listener for the switch's left icon: it hands the held switch and the clicked view to
 * CustomSwitch's static onLeftClick.
 */
package widget;

import android.view.View;

import com.tallevan.core.ui.activity.CustomSwitch;

/** A click on the switch's left icon. */
public final class LeftClickListener implements View.OnClickListener {
    public final CustomSwitch customSwitch;

    public LeftClickListener(CustomSwitch customSwitch) {
        this.customSwitch = customSwitch;
    }

    @Override
    public final void onClick(View view) {
        CustomSwitch.onLeftClick(customSwitch, view);
    }
}
