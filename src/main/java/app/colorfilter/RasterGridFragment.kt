/*
 * A dialog that shows one horizontal grid of eight rows and picks its adapter from a source key:
 * fonts for "text_creation", custom layers for "custom", and the content sources for any other
 * key. The key is read from the arguments when the view is created and chooses the grid in
 * onResume; selectSource switches the grid and scrolls it. The sources grid asks the presenter to
 * load when it is empty, and onProvidersLoaded fills it and schedules a scroll. While the sources
 * are shown, scrolling reports the first visible item's source to the activity, and a long press
 * opens a popup for deleting saved content.
 */
package app.colorfilter

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.SavedContentManager
import app.image.TypefaceRegistry
import app.image.getScreenSize
import app.raster.presenters.RasterContentSequenceFragmentPresenter
import app.ui.picker.CustomLayersAdapter
import app.ui.picker.FontAdapter
import app.ui.picker.RasterContentAdapter
import app.raster.views.ProviderListener
import com.tallevan.collage.R
import com.tallevan.core.ui.edit.utils.ImageProvider
import ui.edit.holder.ContentViewHolder

class RasterGridFragment : DialogFragment(), ProviderListener, ContentViewHolder.ContentItemListener {

    /**
     * Resolved on first use; the hosting activity must implement the callbacks interface, or the
     * cast throws.
     */
    private val callbacks: RasterGridFragmentCallbacks by lazy {
        activity as RasterGridFragmentCallbacks
    }

    /**
     * Built on first use; the hosting activity must be an AppCompatActivity.
     */
    private val presenter: RasterContentSequenceFragmentPresenter by lazy {
        RasterContentSequenceFragmentPresenter(activity as AppCompatActivity, this)
    }

    /**
     * With eight spans in horizontal orientation, the grid has eight rows and scrolls sideways;
     * the list, the scroll listener and selectSource all share this one instance.
     */
    private val layoutManager = GridLayoutManager(context, 8, GridLayoutManager.HORIZONTAL, false)

    private var imageSourceAdapter: RasterContentAdapter? = null

    private var typefaceAdapter: FontAdapter? = null

    private var imageProviderAdapter: CustomLayersAdapter? = null

    /**
     * Read with !! in onResume, selectSource and scrollToSourcePosition, so it must be set before
     * any of them runs.
     */
    private var source: String? = null

    private var typeface: Typeface? = null

    private var imageProvider: ImageProvider? = null

    /**
     * Attached to the list while the source grid is shown.
     */
    private val scrollListener =
        object : RecyclerView.OnScrollListener() {
            // Runs on every change of scroll state, but the callback fires only when the first
            // visible item belongs to a different source than the last one reported.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (imageSourceAdapter == null) {
                    imageSourceAdapter = createSourceAdapter()
                }

                // findFirstVisibleItemPosition returns -1 when no item is visible, and that value
                // reaches getSource unchanged.
                val newSource = imageSourceAdapter!!.getSource(layoutManager.findFirstVisibleItemPosition())
                if (newSource != source) {
                    source = newSource

                    callbacks.onSourceChanged(source!!)
                }
            }
        }

    interface RasterGridFragmentCallbacks {

        fun onSourceChanged(source: String)

        fun getProviders(limit: Int): List<ImageProvider>

        fun onImageSelected(provider: ImageProvider)

        fun onTypefaceSelected(typeface: Typeface)

        fun onSourceImageSelected(source: String, provider: ImageProvider)
    }

    /**
     * Prefers the remembered provider's index and falls back to the first item of the current
     * source when no provider is set or the adapter does not hold it (negative index).
     */
    private fun scrollToSourcePosition() {
        view?.findViewById<RecyclerView?>(R.id.gallery_list)?.let {
            val index = imageProvider?.let { provider -> imageSourceAdapter!!.indexOfProvider(provider) } ?: -1
            it.scrollToPosition(if (index >= 0) index else imageSourceAdapter!!.indexOfSource(source!!))
        }
    }

    /**
     * Each show method clears the other two adapters, so a non-null adapter marks the grid already
     * on screen (the sources' one only when the list holds it), and the early return keeps it from
     * being rebuilt.
     */
    private fun showCustomGrid() {
        if (imageProviderAdapter != null) {
            return
        }
        imageSourceAdapter = null

        typefaceAdapter = null

        imageProviderAdapter = createImageProviderAdapter()

        view?.findViewById<RecyclerView>(R.id.gallery_list)!!.clearOnScrollListeners()

        view?.findViewById<RecyclerView>(R.id.gallery_list)!!.adapter = imageProviderAdapter
    }

    private fun showTypefaceGrid() {
        if (typefaceAdapter != null) {
            return
        }
        imageSourceAdapter = null

        imageProviderAdapter = null

        typefaceAdapter = createTypefaceAdapter()

        view?.findViewById<RecyclerView>(R.id.gallery_list)!!.clearOnScrollListeners()

        typefaceAdapter!!.setFonts(TypefaceRegistry.fontNames, TypefaceRegistry.typefaces)

        view?.findViewById<RecyclerView>(R.id.gallery_list)!!.adapter = typefaceAdapter
    }

    private fun showSourceGrid() {
        if (imageSourceAdapter != null && view?.findViewById<RecyclerView>(R.id.gallery_list)!!.adapter == imageSourceAdapter) {
            return
        }
        typefaceAdapter = null

        imageProviderAdapter = null

        // Sources loaded while another grid was shown are kept.
        imageSourceAdapter = imageSourceAdapter ?: createSourceAdapter()

        view?.findViewById<RecyclerView>(R.id.gallery_list)!!.adapter = imageSourceAdapter

        // The listener is added only here, and the other two grids clear it, so source reports
        // come only from the sources grid.
        view?.findViewById<RecyclerView>(R.id.gallery_list)!!.addOnScrollListener(scrollListener)

        // An empty adapter starts a load, and the result returns through onProvidersLoaded.
        if (imageSourceAdapter!!.itemCount == 0) {
            presenter.loadContent()
        }
    }

    private fun showGridFor(source: String) {
        when (source) {
            "text_creation" ->
                showTypefaceGrid()
            "custom" ->
                showCustomGrid()
            else ->
                showSourceGrid()
        }
    }

    private fun resolveSourcePosition(source: String): Int {

        // The matching grid is shown first, so the adapter read below exists.
        showGridFor(source)
        when (source) {
            "text_creation" -> {
                // Needs a typeface set through withTypeface; it also marks the found position as
                // selected.
                return typefaceAdapter!!.indexOfTypeface(typeface!!).also { position ->
                    typefaceAdapter!!.setSelectedPosition(position)
                }
            }
            "custom" -> {
                return 0
            }
            "saved" -> {
                // "saved" shows the sources grid but always starts at the front.
                return 0
            }
            else -> {
                return imageSourceAdapter!!.indexOfSource(source)
            }
        }
    }

    private fun createImageProviderAdapter(): CustomLayersAdapter {

        // The activity supplies at most 32 providers.
        return ImagePickerAdapter(this, requireContext(), callbacks.getProviders(32))
    }

    private fun createTypefaceAdapter(): FontAdapter {

        return TypefaceGridAdapter(requireContext())
    }

    private fun createSourceAdapter(): RasterContentAdapter {

        return ToolPickerAdapter(this, requireActivity())
    }

    fun selectSource(source: String?) {
        this.source = source

        // An offset of 0 puts the resolved item at the start edge; for example "custom" resolves
        // to position 0, which scrolls the grid to its beginning.
        layoutManager.scrollToPositionWithOffset(resolveSourcePosition(source!!), 0)
    }

    /**
     * Returns the fragment so setup calls can be chained, e.g. with withImageProvider.
     */
    fun withTypeface(typeface: Typeface): RasterGridFragment {
        this.typeface = typeface

        return this
    }

    /**
     * The grid scrolls to this provider, rather than to its source, once the sources are loaded.
     */
    fun withImageProvider(provider: ImageProvider): RasterGridFragment {
        this.imageProvider = provider

        return this
    }

    /**
     * Puts a newly saved content among the saved sources and scrolls to it.
     */
    fun applyImage(provider: ImageProvider) {
        // Kept even when no sources adapter exists yet, so a later scrollToSourcePosition still
        // targets this provider.
        imageProvider = provider
        imageSourceAdapter?.let {
            it.addProvider(provider)
            scrollToSourcePosition()
        }
    }

    /**
     * A saved content's thumbnail has loaded; the holder has already drawn it as saved.
     */
    override fun onSavedContentLoaded(holder: ContentViewHolder) {}

    /**
     * A long press on a saved content offers to delete it: its preview over the screen, with a
     * delete button below. A tap elsewhere closes the popup.
     */
    override fun onContentLongClick(holder: ContentViewHolder) {
        val root = requireActivity().window.decorView
        val popupView = layoutInflater.inflate(R.layout.popup_delete_saved_content, null)
        // Sized to the whole decor view; the last argument makes the popup focusable.
        val popupWindow = PopupWindow(popupView, root.width, root.height, true)
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0)
        val popupImage = popupView.findViewById<ImageView>(R.id.popupPreviewImage)
        val popupLayout = popupView.findViewById<LinearLayout>(R.id.deleteProjectLayout)
        // Posted so the preview is filled on a later pass, after the just-shown popup has been
        // laid out and the image has a size for centring.
        popupImage.post(ImageColorRunnable(popupImage, holder, this, popupLayout))
        // A tap anywhere on the popup closes it; the delete layout has its own listener, so
        // tapping it confirms instead.
        popupView.setOnClickListener(PopupCloseClickListener(popupWindow, this))
        popupLayout.setOnClickListener(PopupConfirmClickListener(holder, this, popupWindow))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_raster_grid, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Requires a non-null source; newInstance stores "" by default, which shows the sources
        // grid.
        showGridFor(source!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.gallery_list)!!.run {
            // The list uses the fragment's shared layout manager, which the scroll listener and
            // selectSource also query.
            layoutManager = this@RasterGridFragment.layoutManager
        }
        // Set here, after the view is created and before onResume reads it.
        source = requireArguments().getString(SOURCE_EXTRA)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onProvidersLoaded(providers: List<Pair<ImageProvider, String>>) {
        // An empty result leaves the adapter and the scroll position untouched.
        if (!providers.isEmpty()) {
            if (imageSourceAdapter == null) {
                imageSourceAdapter = createSourceAdapter()
            }

            imageSourceAdapter!!.setProviders(providers)

            // Posted so the scroll runs after the list has taken in the new items.
            view?.findViewById<RecyclerView?>(R.id.gallery_list)?.post(SourceScrollRunnable(this))
        }
    }

    /**
     * An inner class so it can reach the fragment's callbacks; the base click handling runs before
     * the typeface is reported.
     */
    inner class TypefaceGridAdapter(context: Context) : FontAdapter(context) {
        override fun onItemClick(position: Int) {
            super.onItemClick(position)

            callbacks.onTypefaceSelected(getTypeface(position))
        }
    }

    companion object {

        /**
         * Lets code outside the fragment reach its private callbacks and scroll logic.
         */
        @JvmStatic
        fun getCallback(fragment: RasterGridFragment): RasterGridFragmentCallbacks = fragment.callbacks

        @JvmStatic
        fun scrollToSource(fragment: RasterGridFragment) {
            fragment.scrollToSourcePosition()
        }

        /**
         * The preview shows the thumbnail as the list draws it, then the popup fades in.
         */
        @JvmStatic
        fun applyImageColor(image: ImageView, holder: ContentViewHolder, fragment: RasterGridFragment, bar: LinearLayout) {
            // The preview copies the thumbnail's drawable, colour filter and scale, so it first
            // looks exactly like the list item.
            image.setImageDrawable(holder.thumbnailView.drawable)
            image.colorFilter = holder.thumbnailView.colorFilter
            image.scaleX = holder.thumbnailView.scaleX
            image.scaleY = holder.thumbnailView.scaleY
            (image.parent as View).animate().alpha(1f)
                .withStartAction(ImageLayoutRunnable(image, bar, fragment))
                .start()
        }

        /**
         * The preview is centred on the screen and grows; the delete button follows.
         */
        @JvmStatic
        fun layoutImage(image: ImageView, bar: LinearLayout, fragment: RasterGridFragment) {
            val screen = getScreenSize(fragment.requireContext())
            // Centres the preview on the screen; for example, a screen 1080 wide and an image 600
            // wide give x = 240.
            image.x = (screen.x - image.width) / 2f
            image.y = (screen.y - image.height) / 2f
            // Grows the preview by 20% of its current scale, so a scale of 1.0 becomes 1.2.
            image.animate().scaleX(image.scaleX * 1.2f).scaleY(image.scaleY * 1.2f)
                .withEndAction(ContainerImageRunnable(bar, image, fragment))
                .start()
        }

        @JvmStatic
        fun layoutContainerImage(bar: LinearLayout, image: ImageView, fragment: RasterGridFragment) {
            // Centred across the screen in the same way as the image.
            bar.x = (getScreenSize(fragment.requireContext()).x - bar.width) / 2f
            // Sets the bar's top to image.y plus the scaled height; for example, y = 500, height
            // 400 and scale 1.2 give 980.
            bar.y = image.y + image.height * image.scaleY
            // The bar fades in only after the image has finished growing.
            bar.animate().alpha(1f).start()
        }

        @JvmStatic
        fun onPopupCloseClick(popup: PopupWindow, fragment: RasterGridFragment, view: View) {
            // Fades the popup to transparent; dismissal waits for the end of the fade.
            popup.contentView.animate().alpha(0f).withEndAction(PopupCloseRunnable(popup, fragment)).start()
        }

        @JvmStatic
        fun dismissPopup(popup: PopupWindow, fragment: RasterGridFragment) {
            popup.dismiss()
        }

        /**
         * The saved content leaves the disk and the list at once, while the popup fades out.
         */
        @JvmStatic
        fun onPopupConfirmClick(holder: ContentViewHolder, fragment: RasterGridFragment, popup: PopupWindow, view: View) {
            popup.contentView.animate().alpha(0f).withEndAction(PopupRunnable(popup, fragment)).start()
            // The removal from disk goes through the holder's provider, while the removal from the
            // list goes through the holder's current adapter position.
            SavedContentManager.getInstance(fragment.requireContext()).removeImage(holder.imageProvider)
            // When no sources adapter exists, only the disk copy is removed.
            fragment.imageSourceAdapter?.removeProvider(holder.adapterPosition)
        }

        /**
         * Argument key that stores the source given to newInstance.
         */
        private const val SOURCE_EXTRA = "com.tallevan.collage.ui.edit.fragment.RasterGridFragment.SOURCE_EXTRA"

        /**
         * The default "" matches neither "text_creation" nor "custom", so the dialog opens on the
         * sources grid.
         */
        fun newInstance(source: String = ""): RasterGridFragment {
            val fragment = RasterGridFragment()
            fragment.arguments = bundleOf(SOURCE_EXTRA to source)
            return fragment
        }
    }
}
