/*
 * Shows the hosting activity's content items as a horizontal thumbnail list and forwards
 * selection, removal, flip and refresh requests to its adapter. The activity must implement
 * Listener: setUpContents pulls its items and background thumbnail, puts the background first and
 * an add button last, then attaches the adapter and a drag/swipe helper. It also shows two
 * one-time hint popups. The view must exist before setUpContents runs, because binding is read
 * with !!. After clearAdapter, the adapter-forwarding methods do nothing until setUpContents runs
 * again. PopupInitializer holds the popup callbacks and reaches into the host's private binding
 * and listener.
 */
package colorfilter

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import app.colorfilter.ColorSelectBridge
import app.colorfilter.PopupDismissClickListener
import app.colorfilter.PopupDismissRunnable
import app.colorfilter.HintAlignRunnable
import app.colorfilter.HintShowRunnable
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.R
import app.cache.AppPreferences
import content.chooser.ContentAdapter
import content.chooser.ContentItem
import content.chooser.ContentViewHolder
import com.tallevan.core.view.BitmapContentView
import com.tallevan.core.view.RasterContentView
import com.tallevan.core.view.ScreenAwareFrameLayout
import databinding.RecyclerBinding
import app.image.ViewUtils
import touch.ItemTouchCallback
import app.edit.ui.PopupAnimator
import app.edit.ui.PopupWindowFactory

class ColorSelectHost : Fragment() {
    /**
     * Created on first access, which needs the fragment attached because requireContext throws
     * otherwise.
     */
    private val storeLazy: AppPreferences by lazy {
        AppPreferences(requireContext())
    }
    /**
     * Edge length in pixels of the square background thumbnail.
     */
    private val thumbSizeLazy: Int by lazy {
        requireContext().resources.getDimensionPixelSize(R.dimen.content_thumb_size)
    }
    /**
     * Assigned only in onCreateView; every method that reads it with !! needs the view to exist.
     */
    private var binding: RecyclerBinding? = null
    /**
     * The cast runs once, on first access, and throws ClassCastException if the activity does not
     * implement Listener.
     */
    private val listenerLazy by lazy { activity as Listener }
    /**
     * Null before setUpContents and after clearAdapter, so calls made through ?. skip their work
     * in that state.
     */
    private var touchHelper: ItemTouchHelper? = null
    private var adapter: ContentAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )
    }

    fun setUpContents() {
        val b = binding!!
        // Scales and centre-crops the background to a thumbSizeLazy square.
        val bitmap = ThumbnailUtils.extractThumbnail(
            listenerLazy.getBackgroundThumb(),
            thumbSizeLazy,
            thumbSizeLazy
        )
        // The list is changed in place. With three listener items, the background sits at position
        // 0, the items at 1 to 3 and the add button at 4, giving itemCount 5.
        val contents = listenerLazy.getItems()
        // The background comes first, the "add new content" button last
        val backgroundView = BitmapContentView(requireContext(), bitmap)
        contents.add(0, ContentItem(backgroundView))
        // VectorDrawableCompat.create returns null when the resource cannot be loaded, and the !!
        // then throws.
        val addContentView = BitmapContentView(
            requireContext(),
            VectorDrawableCompat.create(
                resources,
                R.drawable.btn_add_new_content,
                null
            )!!.toBitmap()
        )
        contents.add(ContentItem(addContentView))
        adapter =
            ContentAdapter(contents, listenerLazy, ColorSelectBridge(this))
        // Passing true discards views held from any earlier adapter instead of reusing them.
        b.recyclerView.swapAdapter(adapter!!, true)
        touchHelper = ItemTouchHelper(ItemTouchCallback(adapter!!))
        touchHelper!!.attachToRecyclerView(b.recyclerView)
        ViewUtils.showView(b.root)
        // Brings the currently selected item into view.
        b.recyclerView.smoothScrollToPosition(adapter!!.positionOf(adapter!!.selectedItem().contentView))
        // Both hint checks run only after the adapter is set, because the swipe hint reads items
        // from it.
        showHintIfNeeded()
        maybeShowSwipeHint(adapter!!)
    }

    fun removeContent(chosenContentView: ScreenAwareFrameLayout) {
        adapter?.removeContent(chosenContentView)
    }

    fun clearAdapter() {
        // Returns quietly if the view was never created.
        val b = binding ?: return
        ViewUtils.hideView(b.root)
        // Detaches the helper from the list before dropping the reference, so the old helper stops
        // handling gestures.
        touchHelper?.attachToRecyclerView(null)
        touchHelper = null
        adapter = null
        b.recyclerView.adapter = null
    }

    fun flipHorizontally(rasterContentView: RasterContentView) {
        // Animates scaleX from its current value to its negation, so 1 goes to -1 and a second
        // call takes -1 back to 1. Nothing animates when the item has no laid-out view holder,
        // such as when it is scrolled off screen.
        adapter?.let {
            (binding!!.recyclerView.findViewHolderForAdapterPosition(
                it.positionOf(rasterContentView)
            ) as ContentViewHolder?)?.run {
                val view = imageView()
                ObjectAnimator.ofFloat(
                    view,
                    View.SCALE_X,
                    view.scaleX,
                    -view.scaleX
                ).start()
            }
        }
    }

    /**
     * Same toggle as flipHorizontally, applied to scaleY.
     */
    fun flipVertically(rasterContentView: RasterContentView) {
        adapter?.let {
            (binding!!.recyclerView.findViewHolderForAdapterPosition(
                it.positionOf(rasterContentView)
            ) as ContentViewHolder?)?.run {
                val view = imageView()
                ObjectAnimator.ofFloat(
                    view,
                    View.SCALE_Y,
                    view.scaleY,
                    -view.scaleY
                ).start()
            }
        }
    }

    fun notifyContentChanged() {
        adapter?.notifyDataSetChanged()
    }

    fun refreshContent() {
        adapter?.refresh()
    }

    fun selectContent(chosenContentView: ScreenAwareFrameLayout) {
        adapter?.let {
            val index =
                it.positionOf(chosenContentView)
            // A result of -1 means the view is not in the list, and then neither scrolling nor
            // selection happens.
            if (index != -1) {
                binding!!.recyclerView.smoothScrollToPosition(index)
                it.select(chosenContentView)
            }
        }
    }

    private fun showHintIfNeeded() {
        // isAdded is checked first because requireActivity throws when the fragment is detached.
        if (!isAdded || !storeLazy.shouldShowFirstHint()) {
            return
        }
        // The flag is cleared before the popup is requested, so the hint is offered at most once.
        storeLazy.setShowFirstHint(false)
        PopupAnimator.instance.showPopup(
            requireActivity(),
            PopupWindowFactory.DEFAULT,
            R.layout.popup_first_hint,
            POPUP_DELAY
        ) { window ->
            val dismissView: View =
                window.contentView.findViewById(R.id.hint_view)
            dismissView.setOnClickListener(
                PopupDismissClickListener(window, this)
            )
            dismissView.post(HintShowRunnable(dismissView, this))
        }
    }

    private fun maybeShowSwipeHint(c: ContentAdapter) {
        // At least four items means at least two listener items, at positions 1 and 2 between the
        // background and the add button, and those are the items the popup draws.
        if (!isAdded ||
            c.itemCount < 4 ||
            !storeLazy.shouldShowSwipeHint()
        ) {
            return
        }
        storeLazy.setShowSwipeHint(false)
        PopupAnimator.instance.showPopup(
            requireActivity(),
            PopupWindowFactory.DEFAULT,
            R.layout.popup_swipe_hint,
            POPUP_DELAY
        ) { window ->
            val leftImage =
                window.contentView.findViewById<ImageView>(R.id.left_image)
            val rightImage =
                window.contentView.findViewById<ImageView>(R.id.right_image)
            // drawToBitmap throws IllegalStateException if the item's view has not been laid out
            // yet.
            leftImage.setImageBitmap(c.itemAt(1).contentView.drawToBitmap())
            rightImage.setImageBitmap(c.itemAt(2).contentView.drawToBitmap())
            val screenSize = ViewUtils.screenSize(this)
            PopupAnimator.instance.postLayoutAnimation(
                screenSize,
                leftImage,
                rightImage
            )
        }
    }

    /**
     * The activity supplies the background thumbnail and the mutable item list, and receives the
     * adapter's callbacks.
     */
    interface Listener : ContentAdapter.ChooseContentCallback, ContentAdapter.ContentAdapterListener {
        fun getBackgroundThumb(): Bitmap
        fun getItems(): ArrayList<ContentItem>
    }

    companion object {
        /**
         * Delay passed to showPopup for both hints.
         */
        private const val POPUP_DELAY = 300L

        @JvmStatic
        fun chooseContent(host: ColorSelectHost, c: ScreenAwareFrameLayout) {
            host.selectContent(c)
            host.listenerLazy.onContentChosen(c)
        }
    }

    object PopupInitializer {
        @JvmStatic
        fun onHideClick(
            window: PopupWindow,
            host: ColorSelectHost,
            view: View
        ) {
            // Fades the popup content out, and only after the fade ends does the runnable dismiss
            // the window.
            window.contentView.animate().alpha(0f)
                .withEndAction(PopupDismissRunnable(window, host))
                .start()
        }

        @JvmStatic
        fun dismissPopup(
            window: PopupWindow,
            host: ColorSelectHost
        ) {
            // The window is closed before the listener is notified.
            window.dismiss()
            listenerOf(host).onOtherItemClicked()
        }

        @JvmStatic
        fun showOverlay(view: View, host: ColorSelectHost) {
            // The start action runs the alignment before the fade-in, so the hint appears already
            // in place.
            view.animate()
                .alpha(1f)
                .withStartAction(HintAlignRunnable(host, view))
        }

        // Moves the hint view over the image of the second list item
        @JvmStatic
        fun alignOverlay(host: ColorSelectHost, view: View) {
            val b = getBinding(host)
            if (b != null) {
                // Assumes position 1 currently has a laid-out view holder; the !! throws if it
                // does not.
                val h = b.recyclerView.findViewHolderForAdapterPosition(1)!!
                val left = h.itemView.x
                val parent = b.recyclerView.parent
                // The vertical position is the top of the list's parent plus the image's offset
                // inside its item view.
                val top = (parent as View).top +
                        h.itemView.findViewById<ImageView>(R.id.content_image).y
                view.x = left
                view.y = top
            }
        }

        /**
         * Gives the nested object access to the host's private binding.
         */
        private fun getBinding(selectHost: ColorSelectHost): RecyclerBinding? {
            return selectHost.binding
        }

        private fun listenerOf(host: ColorSelectHost): Listener {
            return host.listenerLazy
        }
    }
}
