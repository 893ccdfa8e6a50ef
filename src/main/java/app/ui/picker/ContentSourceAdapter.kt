/*
 * RecyclerView adapter for a row of content sources: position 0 is a text creation button,
 * position 1 a custom content button, and each later position a raster thumbnail. providers holds
 * one ImageProvider per position, and identifierToName maps each provider identifier to a name,
 * which callers use to move between names, identifiers and positions. updateResourceSets rebuilds
 * the list from resource sets, and setCustomSourceVisible inserts or removes the saved-content
 * thumbnail at position 2. Binding chooses how a thumbnail is fetched based on the type of its
 * provider.
 */
package app.ui.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing.purchase.BillingManager
import app.cache.SavedContentManager
import listener.ThumbnailSelectionListener
import com.tallevan.core.model.ResourceSet
import com.tallevan.core.ui.edit.utils.ImageProvider
import com.tallevan.core.ui.edit.utils.ImageSourceImageProvider
import resources.Dimen
import resources.FeatureFlags
import resources.LayoutIds
import resources.ResourceIds
import ui.edit.holder.ActionButtonViewHolder
import ui.edit.holder.ClickableViewHolder
import ui.edit.holder.EditorControlViewHolder
import ui.edit.holder.FilterButtonViewHolder

class ContentSourceAdapter(
    private val context: Context,
    private val sourceClickListener: ThumbnailSelectionListener
) : BaseAdapter<ClickableViewHolder>(context) {
    /**
     * The list order defines item positions; getItemViewType relies on the first two entries being
     * the text and custom entries.
     */
    private val providers: MutableList<ImageProvider> = ArrayList()
    /**
     * Entries are only ever added, never cleared, so names for providers that updateResourceSets
     * has dropped still resolve.
     */
    private val identifierToName: MutableMap<String, String> = HashMap()
    private val compactLayout: Boolean = context.resources.getBoolean(FeatureFlags.compactLayout)
    /**
     * Thumb of the saved content's resource set, read once at construction and reused as the
     * saved-content entry.
     */
    private val defaultThumb =
        SavedContentManager.getInstance(context).getResourceSet().thumb
    /**
     * The locked icon is chosen when billing is not enabled and the compact layout flag is on; the
     * choice is fixed for the adapter's lifetime.
     */
    private val customIconRes = if (!BillingManager.isEnabled() && compactLayout
    ) {
        ResourceIds.customIconLocked
    } else {
        ResourceIds.customIcon
    }
    private val thumbSize: Int

    init {
        // Fixed leading entries: text creation, custom content and saved content
        for ((iconRes, name) in listOf(
            ResourceIds.textCreationIcon to "text_creation",
            customIconRes to "custom",
            ResourceIds.savedIcon to "saved"
        )) {
            // Each fixed entry is wrapped in an ImageSourceImageProvider, and its identifier is
            // registered under the name, e.g. the saved icon's identifier maps to "saved".
            val provider = ImageSourceImageProvider(context, iconRes)
            providers.add(provider)
            identifierToName[provider.imageIdentifier] = name
        }
        // Target pixel width passed to providers that load their thumbnails asynchronously.
        thumbSize = context.resources.getDimensionPixelSize(Dimen.thumbSize)
    }

    /**
     * Every view type gets a holder with the source listener and this adapter as its click
     * listener; the else branch serves VIEW_TYPE_TEXT.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickableViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: ClickableViewHolder
        when (viewType) {
            VIEW_TYPE_RASTER -> {
                holder = EditorControlViewHolder(
                    inflater.inflate(
                        LayoutIds.rasterSourceItem,
                        parent,
                        false
                    ), sourceClickListener
                )
                holder.setClickListener(this)
                return holder
            }
            VIEW_TYPE_CUSTOM -> {
                holder = FilterButtonViewHolder(
                    inflater.inflate(
                        LayoutIds.customSourceItem,
                        parent,
                        false
                    ), sourceClickListener
                )
                holder.setClickListener(this)
                return holder
            }
            else -> {
                holder = ActionButtonViewHolder(
                    inflater.inflate(
                        LayoutIds.textSourceItem,
                        parent,
                        false
                    ), sourceClickListener
                )
                holder.setClickListener(this)
                return holder
            }
        }
    }

    override fun onBindViewHolder(holder: ClickableViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewType: Int = getItemViewType(position)
        when (viewType) {
            // The custom entry's icon comes from customIconRes rather than from its provider, so
            // it shows the variant chosen at construction.
            VIEW_TYPE_CUSTOM -> {
                val filterButtonHolder = holder as FilterButtonViewHolder
                filterButtonHolder.setIcon(customIconRes)
            }
            VIEW_TYPE_RASTER -> {
                val provider: ImageProvider = providerAt(position)
                val rasterViewHolder: EditorControlViewHolder
                rasterViewHolder = holder as EditorControlViewHolder
                // ImageSourceImageProvider entries are fetched straight into the button with the
                // loading view hidden. Other providers are scaled to thumbSize while the loading
                // view shows and the item is not clickable, and the holder is passed to the fetch
                // as its third argument.
                if (provider is ImageSourceImageProvider) {
                    rasterViewHolder.loadingView.setVisibility(View.GONE)
                    provider.fetchImage(rasterViewHolder.button)
                    rasterViewHolder.setImageProvider(provider)
                } else {
                    rasterViewHolder.itemView.setClickable(false)
                    rasterViewHolder.loadingView.setVisibility(View.VISIBLE)
                    provider.targetWidth(thumbSize).fetchImage(
                        rasterViewHolder.button,
                        rasterViewHolder.loadingView,
                        rasterViewHolder
                    )
                }
            }
        }
    }

    /**
     * Returns false and leaves the current list untouched when resourceSets is null or empty.
     * Otherwise the list is rebuilt in this order: text, custom, the saved thumb when
     * SavedContentManager reports images, then one provider per resource set.
     */
    fun updateResourceSets(resourceSets: List<ResourceSet>?): Boolean {
        val thumbs: MutableList<ImageProvider> = ArrayList()
        if (resourceSets != null) {
            for (resourceSet in resourceSets) {
                // Reuse an already known provider for this thumb if there is one
                val provider: ImageProvider = providers
                    .firstOrNull { provider ->
                        resourceSet.thumb.imageIdentifier
                            .contains(provider.imageIdentifier)
                    }
                    ?: resourceSet.thumb
                // An existing provider is reused when the set's thumb identifier contains its
                // identifier, and the first match in list order wins; e.g. with providers "a" and
                // "b", a thumb identifier "xb" reuses "b". The set's name is then registered under
                // the identifier of the provider that was reused.
                thumbs.add(provider)
                identifierToName[provider.imageIdentifier] = resourceSet.name
            }
        }
        if (thumbs.isEmpty()) {
            return false
        }
        providers.clear()
        // The fixed entries get new provider instances on every rebuild.
        providers.add(ImageSourceImageProvider(context, ResourceIds.textCreationIcon))
        providers.add(ImageSourceImageProvider(context, customIconRes))
        if (SavedContentManager.getInstance(context).hasImages()) {
            providers.add(defaultThumb)
            identifierToName[defaultThumb.imageIdentifier] = "saved"
        }
        providers.addAll(thumbs)
        return true
    }

    /**
     * Reverse lookup: the first map entry whose value equals name, then the first provider with
     * that identifier. Returns 0 when the name is unknown or its identifier is no longer in
     * providers; with duplicate names, the entry picked follows HashMap iteration order. E.g.
     * "saved" gives 2 when defaultThumb follows the two fixed entries.
     */
    fun indexOfIdentifierForName(name: String?): Int {
        val identifier: String = identifierToName.entries
            .firstOrNull { entry -> entry.value == name }
            ?.key
            ?: return 0
        var index: Int
        index = providers.indexOfFirst { provider ->
            provider.imageIdentifier == identifier
        }
        if (index < 0) {
            // The providers list doesn't contain the identifier, fall back to the first item.
            index = 0
        }
        return index
    }

    private fun providerAt(position: Int): ImageProvider {
        return if (providers.size == 2) {
            ImageProvider.empty()
        } else providers[position]
    }

    fun getNameForIdentifier(identifier: String): String? {
        return identifierToName[identifier]
    }

    /**
     * True only while defaultThumb is in the list, whether added by updateResourceSets or by
     * setCustomSourceVisible(true).
     */
    fun containsDefaultThumb(): Boolean {
        return providers.contains(defaultThumb)
    }

    /**
     * Both paths use position 2: removal notifies index 2 on the assumption that defaultThumb sat
     * there, and passing true while it is already present adds a second copy.
     */
    fun setCustomSourceVisible(visible: Boolean) {
        if (visible) {
            providers.add(2, defaultThumb)
            notifyItemInserted(2)
        } else {
            providers.remove(defaultThumb)
            notifyItemRemoved(2)
        }
    }

    override fun getItemCount(): Int {
        return providers.size
    }

    /**
     * The view type depends only on the position, not on the provider stored there.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_TEXT
            1 -> VIEW_TYPE_CUSTOM
            else -> VIEW_TYPE_RASTER
        }
    }

    companion object {
        private const val VIEW_TYPE_RASTER = 0
        private const val VIEW_TYPE_TEXT = 1
        private const val VIEW_TYPE_CUSTOM = 2
    }
}
