package widget;

import com.tallevan.core.ui.activity.CustomSwitch;

/** Runs when the switch's thumb has slid: applies the new side to the icons. */
public final class SlideEndAction implements Runnable {
    public final CustomSwitch customSwitch;
    public final boolean left;

    public SlideEndAction(CustomSwitch customSwitch, boolean left) {
        this.customSwitch = customSwitch;
        this.left = left;
    }

    @Override
    public final void run() {
        CustomSwitch.applyState(customSwitch, left);
    }
}
