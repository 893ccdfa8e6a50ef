/*
 * Holder for the action button cell: a click on the button or the item reports the adapter
 * position through any item listener, then tells the callback the action button was pressed.
 */
package ui.edit.holder;

import resources.ViewIds;

import android.view.View;

import com.tallevan.core.view.ColorFilterImageButton;

import listener.ThumbnailSelectionListener;

public final class ActionButtonViewHolder extends ClickableViewHolder {
    private final ThumbnailSelectionListener callback;

    public ActionButtonViewHolder(View itemView, ThumbnailSelectionListener callback) {
        super(itemView);

        this.callback = callback;

        ColorFilterImageButton editorControlsButton = itemView.findViewById(ViewIds.action_button);
        // The button needs its own listener, because a clickable child consumes touches that would
        // otherwise reach the item view.
        editorControlsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        callback.onActionButtonClick();
    }
}
