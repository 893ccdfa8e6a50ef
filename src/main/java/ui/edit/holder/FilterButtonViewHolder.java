/*
 * Holder for the filter button cell: a click reports the position through the base class and then
 * sends the filter-button event to the callback, while setIcon replaces the button's background
 * with a vector drawable.
 */
package ui.edit.holder;

import resources.ViewIds;

import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.tallevan.core.view.ColorFilterImageButton;

import listener.ThumbnailSelectionListener;

public final class FilterButtonViewHolder extends ClickableViewHolder {

    private final ThumbnailSelectionListener callback;

    public FilterButtonViewHolder(View itemView, ThumbnailSelectionListener callback) {
        super(itemView);

        this.callback = callback;

        ColorFilterImageButton editorControlsButton = itemView.findViewById(ViewIds.filter_button);
        editorControlsButton.setOnClickListener(this);
    }

    public final void setIcon(int iconRes) {
        // Inflated from the item's resources with no theme, and the button is found again by id
        // rather than kept in a field.
        VectorDrawableCompat icon = VectorDrawableCompat.create(this.itemView.getResources(),
                iconRes, null);
        ((ColorFilterImageButton) itemView.findViewById(ViewIds.filter_button)).setBackground(icon);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        callback.onFilterButtonClick();
    }
}
