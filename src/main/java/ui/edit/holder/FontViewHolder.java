/*
 * Holder for a font list row that finds its title and description text views once and exposes them
 * to whoever binds the row, with clicks handled by the base class.
 */
package ui.edit.holder;

import resources.ViewIds;

import android.view.View;
import android.widget.TextView;

public final class FontViewHolder extends ClickableViewHolder {

    private final TextView titleView;
    private final TextView descriptionView;

    public FontViewHolder(View root) {
        super(root);

        titleView = root.findViewById(ViewIds.font_title);
        descriptionView = root.findViewById(ViewIds.font_description);
    }

    public final TextView getDescriptionView() {
        return this.descriptionView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
