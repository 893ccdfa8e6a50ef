package app.colorfilter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.ui.picker.BaseAdapter;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Base Fragment class for showing a horizontal list of items.
 */
public abstract class ToolListFragment extends BaseEditFragment {
    /**
     * A view and the layoutManager of the ToolListFragment.
     */
    private RecyclerView recyclerView;
    /**
     * Created on first use, so the context is read only once the layout manager is first needed.
     */
    private final Lazy layoutManagerLazy = LazyKt.lazy(new LayoutManagerFactory());

    /**
     * An adapter representing the items in this ToolListFragment.
     */
    private BaseAdapter<?> adapter;


    protected final LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager)this.layoutManagerLazy.getValue();
    }

    protected final BaseAdapter<?> getAdapter() {
        return this.adapter;
    }

    protected final void setAdapter(BaseAdapter<?> adapter) {
        this.adapter = adapter;
    }

    protected final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain a RecyclerView with id tool_list.
        RecyclerView list = view.findViewById(R.id.tool_list);
        // The cached layout manager leaves the list of a former view first, so the new list can take it.
        if (this.recyclerView != null) this.recyclerView.setLayoutManager(null);
        list.setLayoutManager(this.getLayoutManager());
        BaseAdapter<?> adapter = this.createAdapter();
        this.setAdapter(adapter);
        list.setAdapter(adapter);
        // With no item animator, changes such as selection updates redraw without animation.
        list.setItemAnimator(null);
        this.recyclerView = list;
    }

    /**
     * Initializes an adapter for this list of icons.
     *
     * @return New adapter appropriate for new list items.
     */
    protected abstract BaseAdapter<?> createAdapter();



    /**
     * Sets selected item position in this list.
     *
     * @param position The selected index.
     */
    public final void setSelectedPosition(int position) {
        // Requires onViewCreated to have run; adapter and recyclerView are null before it.
        this.adapter.setSelectedPosition(position);
        // Posted so the scroll runs after the recycler handles its pending layout.
        this.recyclerView.post(new ScrollTask(this, position));
    }

    static final void scrollTo(ToolListFragment fragment, int position) {
        fragment.getLayoutManager().scrollToPositionWithOffset(position, 0);
    }

    private final class LayoutManagerFactory extends Lambda<LinearLayoutManager> implements Function0<LinearLayoutManager> {
        LayoutManagerFactory() {
            super(0);
        }

        @Override
        public final LinearLayoutManager invoke() {
            return new LinearLayoutManager(getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
