/*
 * Runnable that, when run, scrolls the fragment's color list to the index item has in items;
 * TextColorFragment posts it to the list so it runs after the adapter is set.
 */
package app.colorfilter;

import app.ui.picker.TextColorAdapter;

import java.util.List;

public final class ScrollToItemTask implements Runnable {
    public final TextColorFragment owner;
    public final List items;
    public final TextColorAdapter.TextColorItem item;

    public ScrollToItemTask(TextColorFragment fragment, List list, TextColorAdapter.TextColorItem item) {
        owner = fragment;
        items = list;
        this.item = item;

    }

    @Override
    public final void run() {
        TextColorFragment.scrollToColor(owner, items, item);
    }
}
