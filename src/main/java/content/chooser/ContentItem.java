package content.chooser;

import com.tallevan.core.view.ScreenAwareFrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Pairs a content view with a chosen flag. The view never changes, but the flag can, so the
 * adapter can move the selection between items.
 */
public final class ContentItem {

    private final ScreenAwareFrameLayout contentView;

    private boolean chosen;

    public ContentItem(ScreenAwareFrameLayout contentView, boolean chosen) {
        this.contentView = contentView;
        this.chosen = chosen;
    }

    // Default-argument constructor: "chosen" falls back to false when bit 2 of the mask is set.
    public ContentItem(ScreenAwareFrameLayout contentView, boolean chosen, int mask, DefaultConstructorMarker marker) {
        this(contentView, (mask & 2) != 0 ? false : chosen);
    }

    public final ScreenAwareFrameLayout getContentView() {
        return this.contentView;
    }

    public final boolean getChosen() {
        return this.chosen;
    }

    public final void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
