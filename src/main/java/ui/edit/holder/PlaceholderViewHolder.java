/*
 * Placeholder holder that only passes its view to ThumbnailHolder.
 */
package ui.edit.holder;

import android.view.View;

public final class PlaceholderViewHolder extends ThumbnailHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
