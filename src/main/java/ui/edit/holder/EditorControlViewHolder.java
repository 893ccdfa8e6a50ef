/*
 * Holder for an editor-control thumbnail. A click on its button or item reports the adapter
 * position through the base class, then passes the bound image's identifier to the selection
 * callback. The provider comes from setImageProvider or onLoaded, whichever ran last.
 */
package ui.edit.holder;

import resources.ViewIds;

import android.view.View;

import com.tallevan.core.ui.edit.utils.ImageProvider;
import com.tallevan.core.view.ColorFilterImageButton;

import listener.ThumbnailSelectionListener;

public final class EditorControlViewHolder extends ClickableViewHolder implements ImageProvider.ImageLoadingCallback {
    private final ColorFilterImageButton button;
    private final View loadingView;

    private final ThumbnailSelectionListener callback;

    private ImageProvider imageProvider;

    public EditorControlViewHolder(View itemView, ThumbnailSelectionListener callback) {
        super(itemView);

        this.callback = callback;

        this.button = itemView.findViewById(ViewIds.editor_controls_item);
        this.loadingView = itemView.findViewById(ViewIds.content_loading_progress);

        // A clickable child consumes its own touches, so the button gets the same listener as the
        // item.
        button.setOnClickListener(this);
    }

    public final ColorFilterImageButton getButton() {
        return this.button;
    }

    public final View getLoadingView() {
        return this.loadingView;
    }

    public final void setImageProvider(ImageProvider imageProvider) {
        this.imageProvider = imageProvider;
    }

    @Override
    public void onLoaded(ImageProvider imageProvider) {
        // Overwrites any provider set through setImageProvider, so a later load takes precedence.
        this.imageProvider = imageProvider;

        itemView.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The identifier is read at click time from the provider stored last.
        callback.onThumbnailSelected(imageProvider.getImageIdentifier());
    }
}
