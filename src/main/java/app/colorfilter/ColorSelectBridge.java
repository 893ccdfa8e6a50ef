package app.colorfilter;

import colorfilter.ColorSelectHost;
import com.tallevan.core.view.ScreenAwareFrameLayout;

import content.chooser.ContentAdapter;

/**
 * Adapts the content chooser callback by forwarding each chosen view to
 * ColorSelectHost.chooseContent.
 */
public final class ColorSelectBridge implements ContentAdapter.ChooseContentCallback {
    public final ColorSelectHost owner;

    public ColorSelectBridge(ColorSelectHost fragment) {
        owner = fragment;

    }

    @Override
    public final void onContentChosen(ScreenAwareFrameLayout view) {
        ColorSelectHost.chooseContent(owner, view);
    }
}
