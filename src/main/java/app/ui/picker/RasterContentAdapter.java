/*
 * Keeps an ordered list of image providers, each paired with a source label, and shows them as
 * thumbnail rows. Callers replace the whole list with setProviders, insert with addProvider or
 * delete with removeProvider, and each of these issues the matching RecyclerView notification.
 * Binding fetches a thumbnail sized to the padded width only when the holder isn't already showing
 * that provider. It also shows a lock icon for paid content when billing is off.
 */
package app.ui.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.billing.purchase.BillingManager;
import app.cache.SavedContentManager;

import com.tallevan.core.ui.edit.utils.ImageProvider;

import ui.edit.holder.ContentViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import resources.LayoutIds;

public class RasterContentAdapter extends BaseAdapter<ContentViewHolder> {

    /**
     * Each pair holds a provider and its source label; addProvider labels its entries "saved".
     */
    private final List<Pair<? extends ImageProvider, String>> providers;
    private final ContentViewHolder.ContentItemListener listener;

    protected RasterContentAdapter(Context context, ContentViewHolder.ContentItemListener listener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.listener = listener;
        providers = new ArrayList<>();
    }

    /**
     * Copies the given entries into the owned list, so later changes to the argument don't affect
     * the adapter.
     */
    public final void setProviders(List<? extends Pair<? extends ImageProvider, String>> providers) {
        Intrinsics.checkNotNullParameter(providers, "providers");
        this.providers.clear();
        this.providers.addAll(providers);
        this.notifyDataSetChanged();
    }

    public final void addProvider(ImageProvider provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");

        Collection<ImageProvider> userImages = SavedContentManager.Companion.getInstance(getAppContext()).getImages().values();
        Intrinsics.checkNotNullExpressionValue(userImages, "SavedContentManager.getInstance(context).images.values");
        // The provider's position among the saved images is used as the insertion point; List.add
        // throws if that position exceeds the current size.
        int index = CollectionsKt.indexOf(userImages, provider);
        if (index == -1) {
            // the image isn't part of the locally stored content
            index = 0;
        }

        providers.add(index, new Pair<>(provider, "saved"));
        notifyItemInserted(index);
    }

    public final ImageProvider getProvider(int index) {
        return providers.get(index).getFirst();
    }

    public final void removeProvider(int index) {
        providers.remove(index);
        this.notifyItemRemoved(index);
    }

    public final String getSource(int index) {
        // Indices past the end are clamped to the last entry: with three entries, index 5 reads
        // entry 2. The list must not be empty, because that would read index -1.
        int i = index > providers.size() - 1 ? providers.size() - 1 : index;
        return providers.get(i).getSecond();
    }

    public final int indexOfSource(String source) {
        Intrinsics.checkNotNullParameter(source, "source");

        int tracker = 0;
        for (int i = 0, size = providers.size() - 1; i <= size; ++i) {
            if (Intrinsics.areEqual(providers.get(i).getSecond(), source)) {
                tracker = i;
                break;
            }
        }

        // A missing source also yields 0, the same result as a match at the first entry.
        return tracker;
    }

    public final int indexOfProvider(ImageProvider provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");

        // -1 marks a provider that isn't in the list.
        int tracker = -1;
        for (int i = 0, size = providers.size() - 1; i <= size; ++i) {
            if (Intrinsics.areEqual(providers.get(i).getFirst(), provider)) {
                tracker = i;
                break;
            }
        }

        return tracker;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(holder, position);

        ImageProvider provider = getProvider(position);

        // only fetch when the holder isn't already bound to this provider
        boolean isBound = holder.isBoundTo(provider);
        if (!isBound) {
            // Clicks are turned off before the fetch. The target width is the item's width less
            // its start and end padding, so a 200-pixel item with 8 pixels on each side asks for
            // 184.
            holder.itemView.setClickable(false);
            provider
                    .thumbnailOnly()
                    .targetWidth(holder.itemView.getWidth() - holder.itemView.getPaddingStart() - holder.itemView.getPaddingEnd()) // fit item padding of thumbnail view
                    .fetchImage(holder.getThumbnailView(), holder.getLoadingView(), holder);
        }

        // lock icon visibility
        holder.getLockView().setVisibility(!BillingManager.instance.isEnabled() && provider.isPaid() ? View.VISIBLE : View.GONE);

    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View view = this.getInflater().inflate(LayoutIds.rasterContentListItem, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "mInflater.inflate(R.layout.raster_content_list_item, parent, false)");

        ContentViewHolder holder = new ContentViewHolder(view, listener);
        holder.setClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }
}
