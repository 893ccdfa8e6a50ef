/*
 * Row click listener that hands the clicked holder to ContentAdapter, which chooses the callback
 * by the holder's position.
 */
package content.chooser;

import android.view.View;

public final class ViewHolderClickListener implements View.OnClickListener {

    public final ContentViewHolder holder;

    public ViewHolderClickListener(ContentViewHolder contentViewHolder) {
        this.holder = contentViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ContentAdapter.onHolderClicked(holder, view);
    }
}
