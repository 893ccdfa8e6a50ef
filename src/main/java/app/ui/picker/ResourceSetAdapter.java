/*
 * Lists resource sets as thumbnail buttons, one row per set, and answers lookups between set
 * names, positions and thumbnail identifiers. The constructor records which set name each resource
 * in each set belongs to, and prepares a thumbnail size that is computed lazily. Binding always
 * fetches the set's thumbnail at that size into the holder's button, turning clicks off first.
 * Each holder reports selections to the given listener and clicks to this adapter.
 */
package app.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevan.core.model.ResourceSet;
import com.tallevan.core.ui.edit.utils.ImageProvider;

import ui.edit.holder.EditorControlViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import listener.ThumbnailSelectionListener;

import resources.LayoutIds;

public final class ResourceSetAdapter extends BaseAdapter<EditorControlViewHolder> {

    private final List<ResourceSet> sets;
    /**
     * Maps a resource identifier to a set name; an identifier shared by several sets keeps the
     * name of the last set visited.
     */
    private final Map<String, String> thumbToSetName;
    /**
     * Read from resources the first time getThumbSize is called, then reused.
     */
    private final Lazy<Integer> thumbSizeLazy;
    private final ThumbnailSelectionListener callback;

    private ImageProvider getThumb(int index) {
        // An empty list yields an empty provider instead of failing, so a bind on an empty adapter
        // still has something to fetch.
        return this.sets.isEmpty() ? ImageProvider.Companion.empty() : this.sets.get(index).getThumb();
    }

    private int getThumbSize() {
        return this.thumbSizeLazy.getValue();
    }

    /**
     * Returns the position of the first set with exactly this name, or -1.
     */
    public final int indexOfSet(String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        Iterator<ResourceSet> iterator = this.sets.iterator();

        int index;
        int i;
        for(i = 0; iterator.hasNext(); ++i) {
            ResourceSet set = iterator.next();
            if (Intrinsics.areEqual(set.getName(), source)) {
                index = i;
                return index;
            }
        }

        index = -1;
        return index;
    }

    /**
     * Matches on each set's own thumbnail identifier, not on its resources, and throws
     * NoSuchElementException when no set matches; findSetForThumb is the form that doesn't throw.
     */
    public final String getSetName(String thumbIdentifier) {
        Intrinsics.checkNotNullParameter(thumbIdentifier, "thumbIdentifier");
        Iterator<ResourceSet> iterator = this.sets.iterator();

        ResourceSet candidate;
        do {
            if (!iterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }

            candidate = iterator.next();
        } while(!Intrinsics.areEqual(candidate.getThumb().getImageIdentifier(), thumbIdentifier));

        return candidate.getName();
    }

    /**
     * getSetName that gives null when no set's thumbnail identifier matches.
     */
    public final String findSetForThumb(String thumbIdentifier) {
        for (ResourceSet set : this.sets) {
            if (Intrinsics.areEqual(set.getThumb().getImageIdentifier(), thumbIdentifier)) {
                return set.getName();
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(EditorControlViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(holder, position);

        // each set carries its own thumbnail
        ImageProvider provider = getThumb(position);
        // Unlike a bound-provider check, nothing here skips the fetch, so every bind starts a new
        // one.
        holder.itemView.setClickable(false);
        provider
                .targetWidth(this.getThumbSize())
                .fetchImage(holder.getButton(), holder.getLoadingView(), holder);
    }

    @Override
    public EditorControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.resourceSetListItem, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // The holder receives the selection listener here, and this adapter as its click listener
        // on the next line.
        final EditorControlViewHolder holder = new EditorControlViewHolder(view, callback);
        holder.setClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.sets.size();
    }

    public ResourceSetAdapter(Context context, List<ResourceSet> sets, ThumbnailSelectionListener clickListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sets, "sets");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.sets = sets;
        callback = clickListener;
        thumbToSetName = new HashMap<>();
        new ArrayList<>();
        thumbSizeLazy = LazyKt.lazy(new ThumbSizeFunction(context));
        Iterator<ResourceSet> setIterator = sets.iterator();

        // map each resource identifier to the name of its set
        while(setIterator.hasNext()) {
            ResourceSet bundle = setIterator.next();
            Iterator<? extends ImageProvider> resourceIterator = bundle.getResources().iterator();

            while(resourceIterator.hasNext()) {
                ImageProvider resource = resourceIterator.next();
                thumbToSetName.put(resource.getImageIdentifier(), bundle.getName());
            }
        }
    }
}
