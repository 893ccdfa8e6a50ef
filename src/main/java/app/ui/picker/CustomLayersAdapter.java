/*
 * Feeds a list of image providers to a RecyclerView as thumbnail rows, and turns the final
 * position into an "add layer" button instead of a preview. getItemViewType picks the type from
 * the position. onCreateViewHolder inflates a placeholder layout for the button type and a
 * thumbnail layout for the rest. onBindViewHolder binds a provider only to thumbnail rows, and
 * every holder gets this adapter as its click listener.
 */
package app.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevan.core.ui.edit.utils.ImageProvider;

import java.util.List;

import ui.edit.holder.PlaceholderViewHolder;
import ui.edit.holder.ThumbnailHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import resources.LayoutIds;

public class CustomLayersAdapter extends BaseAdapter<ThumbnailHolder> {
    private final List<ImageProvider> customLayers;
    /**
     * View type for the trailing add button; every other row uses type 0, which is what
     * onBindViewHolder checks for.
     */
    private static final int ADD_LAYER_BUTTON_TYPE = 1;


    public CustomLayersAdapter(Context context, List<ImageProvider> customLayers) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(customLayers, "customLayers");
        this.customLayers = customLayers;
    }

    /**
     * Direct list lookup; an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public final ImageProvider getLayer(int index) {
        return customLayers.get(index);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // only regular layer previews get bound, the add button has nothing to show
        if (holder.getItemViewType() == 0) {
            // Position maps straight to the list index, since only the last slot is the button and
            // that slot never reaches here.
            ImageProvider provider = customLayers.get(position);
            holder.bind(provider);
        }
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ThumbnailHolder result;
        if (viewType == ADD_LAYER_BUTTON_TYPE) {
            // if it's the add button, use the layout that contains just the add button
            View v = inflater.inflate(LayoutIds.addCustomLayerListItem, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "inflater.inflate(R.layout.add_custom_layer_list_item, parent, false)");
            result = new PlaceholderViewHolder(v);
        } else {
            // otherwise, use the layout that holds an image view
            View v = inflater.inflate(LayoutIds.customLayersListItem, parent, false);
            Intrinsics.checkNotNullExpressionValue(v, "inflater.inflate(R.layout.custom_layers_list_item, parent, false)");
            result = new ThumbnailHolder(v);
        }
        // Both holder kinds share this adapter as click listener, so the button and the previews
        // report clicks through the same path.
        result.setClickListener(this);
        return result;
    }

    @Override
    public int getItemCount() {
        // The count includes the button slot. With three providers, positions 0 and 1 show
        // previews and position 2 is the button, so the last provider in the list is never bound.
        return customLayers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list getItemCount() - 1 is -1, which no position equals.
        if (position == getItemCount() - 1) {
            // last index is the add custom layer button
            return ADD_LAYER_BUTTON_TYPE;
        } else {
            // any other index is a regular layer preview
            return 0;
        }
    }

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
