/*
 * Runnable that, when run, scrolls the fragment's list so the item at position is aligned with its
 * start.
 */
package app.colorfilter;

public final class ScrollTask implements Runnable {
    public final ToolListFragment fragment;
    public final int position;

    public ScrollTask(ToolListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;

    }

    @Override
    public final void run() {
        ToolListFragment.scrollTo(fragment, position);
    }
}
