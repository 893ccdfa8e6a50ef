/*
 * Shows a horizontal list of background items and, for remote content, a second horizontal list of
 * resource sets kept in step with it. loadContent runs on every onStart. View type 1 reads fill
 * colours from the assets on the IO dispatcher. Any other type fetches resource sets, flattens
 * each set's resources into ImageItems tagged with the set name, and installs a
 * ResourceSetAdapter. Scrolling the item list (view type 0 only) highlights the set of the first
 * visible item, and picking a thumbnail in the set list scrolls the item list to that set. Both
 * directions share selectedIdentifier, and onViewCreated must run first because it reads the
 * arguments and attaches the layout manager.
 */
package app.colorfilter

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ViewUtils
import com.amazonaws.AmazonClientException
import com.tallevan.core.model.ResourceSet
import app.ui.picker.BackgroundAdapter
import app.ui.picker.ResourceSetAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ThumbnailSelectionListener
import app.background.BackgroundItem
import app.background.ImageItem
import res.Dimen
import res.LayoutIds
import res.ViewIds

class BackgroundsListFragment : Fragment(LayoutIds.fragment_backgrounds_list), ThumbnailSelectionListener {

    /**
     * Name of the set currently highlighted in the set list. It stays null until the first load or
     * selection, and several paths force-unwrap it, so they assume one of those has already
     * happened.
     */
    private var selectedIdentifier: String? = null

    /**
     * Set from the "view_type" argument: 1 loads fill colours, other values load remote sets, and
     * 0 also turns on scroll syncing.
     */
    var viewType = 0
    /**
     * Scroll position of the item list, read from the arguments, passed to the adapter constructor
     * and updated by selectPosition.
     */
    var listPosition = 0

    /**
     * Assigned only by bindItems, and only when the list has no adapter yet.
     */
    private lateinit var itemsListAdapter: BackgroundAdapter

    /**
     * Lazy so that the context is read after attachment; a host that does not implement the
     * interface gets NoOpListener, whose callbacks do nothing.
     */
    private val listener: ItemSelectionListener by lazy {
        context as? ItemSelectionListener ?: ItemSelectionListener.NoOpListener
    }

    /**
     * The same manager instance drives the item list and supplies the first visible position and
     * scroll offset used below.
     */
    private val layoutManager: LinearLayoutManager =
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    private val itemDecoration: RecyclerView.ItemDecoration =
        object : RecyclerView.ItemDecoration() {
            // The first item gets (spacing + edge) * 2 on both sides, the last only on the right,
            // and the rest get spacing on both sides. With spacing 8 and edge 4: the first item
            // gets 24/24, a middle item gets 8/8, and the last item gets 24 on the right. A single
            // item matches the first branch.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                var side: Int = resources.getDimension(Dimen.list_item_spacing).toInt()
                val offset: Int = resources.getDimension(Dimen.list_edge_spacing).toInt()
                when (parent.getChildAdapterPosition(view)) {
                    0 -> {
                        side = (side + offset) * 2
                        outRect.left = side
                    }
                    state.itemCount - 1 -> side = (side + offset) * 2
                    else -> outRect.left = side
                }
                outRect.right = side
            }
        }

    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Runs on every scroll state change, not only when idle, and does nothing while the
            // first visible item still belongs to the selected set. When that set changes, the set
            // list scrolls to the new set and it is clicked.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val topIdentifier =
                    itemsListAdapter.getSourceAt(layoutManager.findFirstVisibleItemPosition())
                if (topIdentifier == selectedIdentifier) return
                selectedIdentifier = topIdentifier
                val position = findAdapter().indexOfSet(selectedIdentifier!!)
                requireView().findViewById<RecyclerView>(ViewIds.raster_sources_list).smoothScrollToPosition(position)
                findAdapter().onItemClick(position)
            }
        }

    /**
     * Looked up on every access; null before the view exists or after it is destroyed.
     */
    val recyclerView: RecyclerView? get() = view?.findViewById(ViewIds.items_list)

    /**
     * Usable only after loadContent has installed a ResourceSetAdapter; before that the cast
     * fails.
     */
    private fun findAdapter(): ResourceSetAdapter {
        return requireView().findViewById<RecyclerView>(ViewIds.raster_sources_list).adapter as ResourceSetAdapter
    }

    override fun onSelectionCleared() {
    }

    override fun onSelectionRestored() {
    }

    /**
     * Records the position, highlights selectedIdentifier's set in the set list, and puts the item
     * at the top edge of the item list with zero offset.
     */
    private fun selectPosition(position: Int) {
        listPosition = position
        findAdapter().setSelectedPosition(findAdapter().indexOfSet(selectedIdentifier!!))
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    override fun onThumbnailSelected(thumbIdentifier: String) {
        // Thumbnails that map to no set are ignored.
        val identifier: String = findAdapter().findSetForThumb(thumbIdentifier) ?: return
        selectedIdentifier = identifier
        selectPosition(itemsListAdapter.indexOfSource(identifier))
    }

    /**
     * Only the first call creates the adapter; later calls keep the existing adapter and its items
     * and only scroll to listPosition. Passing true to swapAdapter drops the current views.
     */
    private fun bindItems(items: List<BackgroundItem>) {
        if (recyclerView!!.adapter == null) {
            itemsListAdapter = BackgroundAdapter(items, viewType, listPosition, listener)
            recyclerView!!.swapAdapter(itemsListAdapter, true)
        }
        recyclerView!!.scrollToPosition(listPosition)
    }

    private fun loadContent() {
        lifecycleScope.launch {
            val items = ArrayList<BackgroundItem>()
            // View type 1 lists the fill colours bundled in the assets
            if (viewType == 1) {
                // The loader appends into the items list off the main thread; binding waits until
                // withContext returns.
                withContext(Dispatchers.IO) {
                    FillColorLoader(this@BackgroundsListFragment, items).load()
                }
                bindItems(items)
            } else {
                val rootView: LinearLayout? = activity?.findViewById(ViewIds.loading_layout)
                rootView?.let { ViewUtils.show(it) }
                val resourceSets: List<ResourceSet> = try {
                    withContext(Dispatchers.IO) {
                        BackgroundsFetcher().fetch()
                    }
                } catch (ignored: AmazonClientException) {
                    listener.onLoadFailed()
                    return@launch
                } finally {
                    rootView?.let { ViewUtils.hide(it) }
                }
                // Sets are flattened in order: set A with two resources and set B with one give
                // items A, A, B at positions 0 to 2.
                for (set in resourceSets) {
                    val identifier = set.name
                    for (provider in set.resources) {
                        items.add(ImageItem(provider, identifier))
                    }
                }
                bindItems(items)
                val sets = requireView().findViewById<RecyclerView>(ViewIds.raster_sources_list)
                sets.layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                val adapter = ResourceSetAdapter(requireContext(), resourceSets, this@BackgroundsListFragment)
                requireView().findViewById<RecyclerView>(ViewIds.raster_sources_list).adapter = adapter
                // An empty item list leaves no set selected.
                if (itemsListAdapter.itemCount == 0) return@launch
                // Takes the set of the item at listPosition, so listPosition 2 above highlights B,
                // and restoring a position also restores its set.
                selectedIdentifier = itemsListAdapter.getSourceAt(listPosition)
                val position = adapter.indexOfSet(selectedIdentifier!!)
                requireView().findViewById<RecyclerView>(ViewIds.raster_sources_list).smoothScrollToPosition(position)
                adapter.onItemClick(position)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        loadContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewType = arguments?.getInt("view_type", 0) ?: 0
        listPosition = arguments?.getInt("list_position", 0) ?: 0
        val list = requireView().findViewById<RecyclerView>(ViewIds.items_list)
        list.layoutManager = layoutManager
        list.addItemDecoration(itemDecoration)
        // Scroll syncing needs the set list, which only the remote path builds.
        if (viewType == 0) {
            list.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Every callback has an empty default, so a host overrides only what it needs, and
     * NoOpListener keeps them all.
     */
    interface ItemSelectionListener {

        fun onItemSelected(item: BackgroundItem, position: Int) {
        }

        fun onLoadFailed() {
        }

        object NoOpListener : ItemSelectionListener
    }

    companion object {
        /**
         * Stores the arguments under the keys that onViewCreated reads back.
         */
        fun newInstance(type: Int, position: Int): BackgroundsListFragment {
            val background = BackgroundsListFragment()
            background.arguments = bundleOf(
                    "view_type" to type, "list_position" to position)
            return background
        }
    }
}
