/*
 * Drives a RecyclerView of content items. The first and last rows use their own layouts and react
 * to whole-row clicks, while middle rows can be dragged. The adapter tracks one chosen item:
 * select unflags the old item, flags the new one and rebinds both rows, and binding any flagged
 * item also makes it the chosen one. Clicks from holders arrive through ViewHolderCallback and are
 * passed to ContentAdapterListener. A preview click instead goes to ChooseContentCallback.
 */
package content.chooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevan.core.view.ScreenAwareFrameLayout;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import resources.LayoutIds;

import touch.ItemTouchAdapter;

public final class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> implements ContentViewHolder.ViewHolderCallback, ItemTouchAdapter {

    private final List<ContentItem> contentList;
    private final ContentAdapterListener listener;
    private final ChooseContentCallback chooseContentCallback;
    /**
     * Starts as the first item whatever its flag; later replaced by select,
     * onContentPreviewClicked and by binding a flagged item.
     */
    private ContentItem chosenContent;

    /**
     * View type codes: 0 for the first row, 1 for the last row, 2 for every middle row.
     */
    private final int firstItemType;
    private final int lastItemType;
    private final int itemType;

    public ContentAdapter(List<ContentItem> contentList, ContentAdapterListener listener, ChooseContentCallback chooseContentCallback) {
        super();

        this.contentList = contentList;
        this.listener = listener;
        this.chooseContentCallback = chooseContentCallback;

        // Requires a non-empty list; get(0) throws IndexOutOfBoundsException otherwise.
        this.chosenContent = contentList.get(0);

        this.firstItemType = 0;
        this.lastItemType = 1;
        this.itemType = 2;
    }

    public static void onHolderClicked(ContentViewHolder holder, View view) {
        handleHolderClick(holder, view);
    }

    /**
     * Position 0 calls onFirstItemClicked; any other position, including RecyclerView.NO_POSITION
     * (-1) for a holder being removed, calls onOtherItemClicked.
     */
    private static final void handleHolderClick(ContentViewHolder contentViewHolder, View view) {
        int position = contentViewHolder.getAdapterPosition();
        ContentViewHolder.ViewHolderCallback callback = contentViewHolder.getCallback();
        if(position == 0) {
            callback.onFirstItemClicked();
        } else {
            callback.onOtherItemClicked();
        }
    }

    /**
     * Matches with equals and throws NoSuchElementException when no item holds the view.
     * positionOf instead compares references and returns -1.
     */
    public final ContentItem findContent(ScreenAwareFrameLayout contentView) {
        Iterator<ContentItem> iterator = this.contentList.iterator();

        ContentItem contentItem;
        boolean result;

        do {
            if(!iterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            contentItem = iterator.next();
            // The first matching item wins when several items hold equal views.
            result = Intrinsics.areEqual(contentItem.getContentView(), contentView);

        }
        while(!result);

        return contentItem;
    }

    public final ContentItem itemAt(int pos) {
        return this.contentList.get(pos);
    }

    public final ContentItem selectedItem() {
        return this.chosenContent;
    }

    public final int positionOf(ScreenAwareFrameLayout contentView) {
        int index = 0;

        Iterator<ContentItem> iterator = this.contentList.iterator();

        while(iterator.hasNext()) {
            ContentItem contentItem = iterator.next();
            boolean result = (contentItem.getContentView() == contentView);

            if(result) {
                return index;
            }
            index += 1;

        }

        return -1;


    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        ContentItem contentItem = this.contentList.get(position);
        holder.bind(contentItem);
        // This makes chosenContent follow binding, so after a full rebind it is the last flagged
        // item bound.
        if(contentItem.getChosen()) {
            this.chosenContent = contentItem;
            holder.setChosenState(true);
        }
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater;
        int layoutId;
        // Type 1, the last row, falls through to the final branch.
        if(viewType == this.firstItemType) {
            layoutInflater = LayoutInflater.from(parent.getContext());
            layoutId = LayoutIds.item_content_first;
        } else if(viewType == this.itemType) {
            layoutInflater = LayoutInflater.from(parent.getContext());
            layoutId = LayoutIds.item_content_middle;
        } else {
            layoutInflater = LayoutInflater.from(parent.getContext());
            layoutId = LayoutIds.item_content_last;
        }

        View view = layoutInflater.inflate(layoutId, parent, false);
            // Passing the adapter as the callback lets holder clicks reach the forwarding methods
            // below.
            ContentViewHolder holder = new ContentViewHolder(view, this);
            // Only the first and last items react to clicks on the whole row.
            if(viewType != this.itemType) {
                holder.itemView.setOnClickListener(new ViewHolderClickListener(holder));
            }
            return holder;
    }

    /**
     * Rebinds every row, so each snapshot is taken again.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void clearChosen() {
        ContentItem content = this.chosenContent;
        // The old item's row is found by reference and rebound, so the cleared flag reaches its
        // indicator.
        content.setChosen(false);
        this.notifyItemChanged(this.positionOf(content.getContentView()));
    }

    public final void removeContent(ScreenAwareFrameLayout contentView) {
        // The view must be held in the list by reference; otherwise positionOf gives -1 and
        // remove(-1) throws.
        int index = this.positionOf(contentView);
        this.contentList.remove(index);
        this.notifyItemRemoved(index);
    }

    public final void select(ScreenAwareFrameLayout chosenContentView) {
        // Clearing runs first while chosenContent still names the old item; if findContent then
        // throws, the old item stays unflagged and nothing is chosen.
        clearChosen();
        ContentItem content = findContent(chosenContentView);
        content.setChosen(true);
        this.chosenContent = content;

        // Rebinding this row lets bind and onBindViewHolder show the new flag.
        this.notifyItemChanged(positionOf(chosenContentView));
    }

    @Override
    public void onFirstItemClicked() {
        this.listener.onFirstItemClicked();
    }

    @Override
    public void onContentOpened(ScreenAwareFrameLayout chosenContentView) {
        this.listener.onContentOpened(chosenContentView);
    }

    @Override
    public void onVisibilityToggled(ScreenAwareFrameLayout contentView) {
        this.listener.onVisibilityToggled(contentView);
    }

    @Override
    public void onOtherItemClicked() {
        this.listener.onOtherItemClicked();
    }

    // The first and the last item cannot be moved.
    @Override
    public boolean canMove(RecyclerView.ViewHolder viewHolder) {
        int count = getItemCount();
        int position = viewHolder.getAdapterPosition();
        // With 5 items, positions 1 to 3 can move while 0 and 4 cannot, and a NO_POSITION holder
        // (-1) fails the first test.
        return 1 <= position && count - 1 > position;
    }

    @Override
    public void onContentPreviewClicked(ContentItem chosenContent) {
        this.chooseContentCallback.onContentChosen(chosenContent.getContentView());
        // Only the callback and this cached reference change here; no flag is set and no row is
        // rebound.
        this.chosenContent = chosenContent;
    }

    @Override
    public void onItemMove(int oldPosition, int newPosition) {
        // The list is reordered at each move, while the listener learns of the move only through
        // onItemDrop.
        Collections.swap(this.contentList, oldPosition, newPosition);
        this.notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onItemDrop(int oldPosition, int newPosition) {
        this.listener.onItemMoved(oldPosition, newPosition);
    }

    @Override
    public int getItemCount() {
        return this.contentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with three items, position 0 gives 0, position 2 gives 1 and position 1 gives 2;
        // with one item, position 0 gets the first type.
        return (position == 0) ? this.firstItemType : (position == CollectionsKt.getLastIndex(this.contentList)) ? this.lastItemType : this.itemType;
    }

    public interface ChooseContentCallback {
        void onContentChosen(ScreenAwareFrameLayout contentView);
    }

    /**
     * onItemMoved receives the positions passed to onItemDrop, unchanged.
     */
    public interface ContentAdapterListener {
        void onFirstItemClicked();

        void onContentOpened(ScreenAwareFrameLayout chosenContentView);

        void onVisibilityToggled(ScreenAwareFrameLayout contentView);

        void onOtherItemClicked();

        void onItemMoved(int oldPosition, int newPosition);
    }

}
