/*
 * Builds and tears down the sharing screen on the edit activity. onCreate hides the content strip,
 * starts the canvas animation, counts a session in the app preferences, and turns on blur and the
 * screenshot animation. It then calls trackSections and commits the fragment transaction that
 * shows the sharing fragment. The action button opens the system share chooser through that
 * fragment.
 */
package app.edit.ui;

import app.cache.AppPreferences;
import app.colorfilter.EditorFragment;
import app.colorfilter.PanelState;
import app.resources.Misc;
import com.tallevan.core.ui.edit.activity.EditActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Panel state for sharing. It builds its own EditorFragment and shows it on create. Back, up and
 * screen touch all leave through popState.
 */
public final class SharingState extends PanelState {
    private final EditActivity activity;
    private final EditorFragment sharingHelper;
    /**
     * Set from Misc.sharingTitle and returned by getExitAnim.
     */
    private final int titleRes;
    /**
     * Set from Misc.sharingIcon and returned by getEnterAnim.
     */
    private final int iconRes;
    private final AppPreferences preferences;

    public SharingState(EditActivity editActivity) {
        Intrinsics.checkNotNullParameter(editActivity, "editActivity");
        this.activity = editActivity;
        this.sharingHelper = new EditorFragment();
        this.titleRes = Misc.sharingTitle;
        this.iconRes = Misc.sharingIcon;
        this.preferences = new AppPreferences(editActivity);
    }

    @Override
    public int getEnterAnim() {
        return this.iconRes;
    }

    @Override
    public int getExitAnim() {
        return this.titleRes;
    }

    @Override
    public void onActionButtonClicked() {
        this.sharingHelper.shareViaSystemChooser();
    }

    @Override
    public void onBackPressed() {
        this.activity.popState();
    }

    /**
     * Turns off the canvas animation, blur mode and screenshot animation that onCreate turned on,
     * then shows the content strip again.
     */
    @Override
    public void onCleanup() {
        this.activity.animateCanvas(false);
        this.activity.setBlurMode(false);
        // Between clearing blur and stopping the screenshot animation, this also calls the
        // activity's superOnBackPressed.
        this.activity.superOnBackPressed();
        this.activity.toggleScreenshotAnimation(false);
        this.activity.showContentStrip();
    }

    @Override
    public void onCreate() {
        this.activity.hideContentStrip();
        this.activity.animateCanvas(true);
        // Counts once for each time this state is created, not for each share.
        this.preferences.countSession();
        this.activity.setBlurMode(true);
        this.activity.toggleScreenshotAnimation(true);
        this.activity.trackSections();
        // showFragment returns a transaction, and nothing is shown until commit is called here.
        this.activity.showFragment(this.sharingHelper).commit();
    }

    @Override
    public void onScreenTouch() {
        this.activity.popState();
    }

    @Override
    public void onUpButtonClicked() {
        this.activity.popState();
    }

    @Override
    public String toString() {
        // Returns a fixed name rather than anything about the state's fields.
        return "SharingState";
    }
}
