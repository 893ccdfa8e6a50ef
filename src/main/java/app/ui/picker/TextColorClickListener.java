/*
 * Holds an adapter, view holder and colour item fixed at construction, and on each click hands
 * them with the clicked view to TextColorViewHolder.dispatchClick.
 */
package app.ui.picker;

import android.view.View;

public final class TextColorClickListener implements View.OnClickListener {
    public final TextColorAdapter adapter;
    public final TextColorAdapter.TextColorViewHolder holder;
    public final TextColorAdapter.TextColorItem item;

    /**
     * The fields are final, so a listener stays bound to one item; a holder shown for another item
     * needs a new listener.
     */
    public TextColorClickListener(TextColorAdapter adapter, TextColorAdapter.TextColorViewHolder holder, TextColorAdapter.TextColorItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        TextColorAdapter.TextColorViewHolder.dispatchClick(adapter, holder, item, view);
    }
}
