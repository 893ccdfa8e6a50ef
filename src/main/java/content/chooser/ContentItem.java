/*
 * Pairs a content view with a mutable chosen flag; the adapter and view holder set the flag, and
 * the adapter reads it to decide which item is chosen.
 */
package content.chooser;

import com.tallevan.core.view.ScreenAwareFrameLayout;

public final class ContentItem {

    /**
     * Items are located by this view, by equality or by reference.
     */
    private final ScreenAwareFrameLayout contentView;

    private boolean chosen;

    public ContentItem(ScreenAwareFrameLayout contentView, boolean chosen) {
        this.contentView = contentView;
        this.chosen = chosen;
    }

    // "chosen" defaults to false.
    public ContentItem(ScreenAwareFrameLayout contentView) {
        this(contentView, false);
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
