package app.colorfilter;

import com.tallevan.core.view.ScreenAwareFrameLayout;

import content.chooser.ContentAdapter;

/**
 * Adapts the content chooser callback by forwarding each chosen view to
 * InitialFragment.chooseContent.
 */
public final class ColorSelectBridge implements ContentAdapter.ChooseContentCallback {
    public final InitialFragment owner;

    public ColorSelectBridge(InitialFragment fragment) {
        owner = fragment;

    }

    @Override
    public final void onContentChosen(ScreenAwareFrameLayout view) {
        InitialFragment.chooseContent(owner, view);
    }
}
