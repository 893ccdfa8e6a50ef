/*
 * Shows a list of background choices in a RecyclerView, either all image thumbnails or all color
 * swatches, and reports the chosen item to an ItemSelectionListener. The adapter owns the
 * selection state that both holder kinds read: selectedPosition and a one-shot selectionPending
 * flag. Binding sets each row's selected and clickable flags from that state. A click goes through
 * BackgroundClickListener into onItemViewClick, and an auto-selection can fire at most once for
 * the row at autoSelectPosition. Color rows try that auto-selection during binding, and image rows
 * only when their thumbnail load reports back in onLoaded.
 */
package app.ui.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import app.background.BackgroundItem;
import app.background.ColorItem;
import app.background.ImageItem;

import app.billing.purchase.BillingManager;

import app.colorfilter.BackgroundsListFragment;

import com.tallevan.core.ui.edit.utils.ImageProvider;
import com.github.ybq.android.spinkit.SpinKitView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import transform.CenterCropTransform;
import transform.PaddingTransformation;

import java.util.Iterator;
import java.util.List;

public final class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    static {
        new Companion(null);
    }

    /**
     * Index of the row that is selected automatically. Color rows try it when they are bound,
     * image rows when they are loaded. If no item's index equals this value, the auto-selection
     * never happens and selectionPending stays true.
     */
    private final int autoSelectPosition;
    private final List<BackgroundItem> backgrounds;
    /**
     * Returned for every position, so one adapter never mixes color and image rows.
     */
    private final int itemViewType;
    private final BackgroundsListFragment.ItemSelectionListener listener;
    /**
     * The constructor leaves this at the int default 0, so before any selection row 0 binds as
     * selected and non-clickable.
     */
    private int selectedPosition;
    /**
     * Stays true until autoSelectItem fires. While it is true, a click on the row equal to
     * selectedPosition is still passed to the listener instead of being ignored.
     */
    private boolean selectionPending;

    /**
     * Base for both row kinds: each subclass stores the item bound to it. This constructor
     * attaches the click handler once per holder, so a click acts on whatever item the holder has
     * at click time.
     */
    public abstract class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public BackgroundViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(BackgroundAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            itemView.setOnClickListener(new BackgroundClickListener(BackgroundAdapter.this, this, itemView));
        }

        public static void dispatchClick(BackgroundAdapter outer, BackgroundViewHolder holder, View itemView, View view) {
            onItemViewClick(outer, holder, itemView, view);
        }

        private static final void onItemViewClick(BackgroundAdapter adapter, BackgroundViewHolder holder, View itemView, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Ignores a click on the row that is already selected, but only after the pending
            // auto-selection is done. Example: a fresh adapter has selectedPosition 0 and
            // selectionPending true, so a click on row 0 is still reported.
            if (BackgroundAdapter.getSelectedPosition(adapter) == adapter.indexOfBackground(holder.getBackground()) && !BackgroundAdapter.isSelectionPending(adapter)) {
                return;
            }
            // The second argument is the position selected before this click, because
            // selectedPosition is updated only on the next line; the auto-selection passes the new
            // position instead.
            BackgroundAdapter.getListener(adapter).onItemSelected(holder.getBackground(), BackgroundAdapter.getSelectedPosition(adapter));
            BackgroundAdapter.setSelectedPosition(adapter, adapter.indexOfBackground(holder.getBackground()));
            // Only the clicked row's view changes here; other rows take their selected state from
            // selectedPosition when they are bound again or, for image rows, when onLoaded runs.
            itemView.setSelected(true);
            itemView.setClickable(false);
        }

        public abstract BackgroundItem getBackground();

        public abstract void setBackground(BackgroundItem background2);
    }

    public static final boolean isSelectionPending(BackgroundAdapter adapter) {
        return adapter.selectionPending;
    }

    public static final int getSelectedPosition(BackgroundAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static final BackgroundsListFragment.ItemSelectionListener getListener(BackgroundAdapter adapter) {
        return adapter.listener;
    }

    public static final void setSelectedPosition(BackgroundAdapter adapter, int selectedPosition) {
        adapter.selectedPosition = selectedPosition;
    }

    /**
     * Lets ImageViewHolder.onLoaded run the private auto-selection for its own item.
     */
    public static final void tryAutoSelect(BackgroundAdapter adapter, BackgroundItem background, View view) {
        adapter.autoSelectItem(background, view);
    }

    /**
     * viewType is every row's view type; the row at autoSelectPosition is selected once. The caller's list
     * is kept as is, so changes to it change the items.
     */
    public BackgroundAdapter(List<? extends BackgroundItem> itemsList, int viewType, int autoSelectPosition, BackgroundsListFragment.ItemSelectionListener itemSelectionListener) {
        Intrinsics.checkNotNullParameter(itemsList, "itemsList");
        Intrinsics.checkNotNullParameter(itemSelectionListener, "listener");
        this.backgrounds = (List<BackgroundItem>) itemsList;
        this.itemViewType = viewType;
        this.autoSelectPosition = autoSelectPosition;
        this.listener = itemSelectionListener;
        this.selectionPending = true;
    }

    /**
     * Needs the item's index to equal autoSelectPosition and selectionPending to be true, then
     * clears the flag, so it succeeds at most once. Unlike a click, it reports autoSelectPosition
     * itself as the position and marks the given row view selected and non-clickable.
     */
    private final void autoSelectItem(BackgroundItem background2, View view) {
        if (indexOfBackground(background2) == this.autoSelectPosition && this.selectionPending) {
            this.listener.onItemSelected(background2, this.autoSelectPosition);
            view.setSelected(true);
            view.setClickable(false);
            this.selectedPosition = this.autoSelectPosition;
            this.selectionPending = false;
        }
    }

    /**
     * Uses List.indexOf, so items are matched with equals, the first match wins when there are
     * duplicates, and an item not in the list gives -1.
     */
    public final int indexOfBackground(BackgroundItem background2) {
        Intrinsics.checkNotNullParameter(background2, "background");
        return this.backgrounds.indexOf(background2);
    }

    /**
     * Requires every item to be an ImageItem. An index past the end is clamped to the last one:
     * with 5 items, i = 7 reads index 4. Negative indexes are not clamped, and on an empty list i
     * becomes -1 and get throws.
     */
    public final String getSourceAt(int i) {
        List<BackgroundItem> list = this.backgrounds;
        List<BackgroundItem> list2 = this.backgrounds;
        if (i > list2.size() - 1) {
            i = this.backgrounds.size() - 1;
        }
        return ((ImageItem) list.get(i)).getSource();
    }

    /**
     * Linear scan with a null-safe equality test that returns the index of the first ImageItem
     * whose source matches, or -1 when none does. Each item is cast to ImageItem as the scan
     * reaches it, so the list must hold image items.
     */
    public final int indexOfSource(String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        Iterable<BackgroundItem> iterable = backgrounds;
        int i = 0;
        Iterator<BackgroundItem> it = iterable.iterator();
        while (true) {
            if (it.hasNext()) {
                if (Intrinsics.areEqual(((ImageItem) it.next()).getSource(), source)) {
                    break;
                } else {
                    i++;
                }
            } else {
                i = -1;
                break;
            }
        }
        return i;
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.setBackground(this.backgrounds.get(position));
        // Rows are recycled, so both branches must set selected and clickable; otherwise a view
        // reused from the selected row would keep looking selected.
        if (this.selectedPosition == position) {
            holder.itemView.setSelected(true);
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setSelected(false);
            holder.itemView.setClickable(true);
        }
        if (holder instanceof ImageViewHolder) {
            ImageProvider provider = ((ImageItem) holder.getBackground()).getImageProvider();
            // Image rows stay non-clickable here, even when unselected, until onLoaded resets both
            // flags after the thumbnail load reports back.
            holder.itemView.setClickable(false);
            // The thumbnail request gets a center crop and a padding transform whose size is the
            // background_thumbnail_padding dimension cut to whole pixels by the int cast.
            ImageProvider transformed = provider.thumbnailOnly().transform(new CenterCropTransform()).transform(new PaddingTransformation((int) holder.itemView.getResources().getDimension(R.dimen.background_thumbnail_padding), 0));
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // The holder itself is passed as the loading callback, so its onLoaded runs when
            // loading finishes.
            transformed.fetchImage(imageHolder.getImageView(), imageHolder.getLoadingView(), (ImageProvider.ImageLoadingCallback) holder);
        } else {
            ColorViewHolder colorHolder = (ColorViewHolder) holder;
            // The swatch bitmap's size is the fill_color_thumbnail_size dimension, cut to whole
            // pixels by the int cast.
            colorHolder.getColorImage().setImageBitmap(((ColorItem) colorHolder.getBackground()).createBitmap((int) colorHolder.getColorImage().getResources().getDimension(R.dimen.fill_color_thumbnail_size)));
            BackgroundItem background2 = colorHolder.getBackground();
            View itemView = colorHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // Color rows have nothing to load, so the auto-selection is tried as soon as the row
            // is bound.
            autoSelectItem(background2, itemView);
        }
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Any view type other than 1 falls through to an image row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fill_background_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(R.layout.fill_background_item, parent, false)");
            return new ColorViewHolder(view);
        } else {
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_background_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view2, "from(parent.context).inflate(R.layout.wallpaper_background_item, parent, false)");
            return new ImageViewHolder(view2);
        }
    }

    @Override
    public int getItemCount() {
        return this.backgrounds.size();
    }

    @Override
    public int getItemViewType(int i) {
        return this.itemViewType;
    }

    /**
     * Image row holder that also acts as the ImageProvider loading callback, so selection flags
     * and the paid badge are applied in onLoaded.
     */
    public final class ImageViewHolder extends BackgroundAdapter.BackgroundViewHolder
            implements ImageProvider.ImageLoadingCallback {
        public BackgroundItem background;
        private AppCompatImageView image;
        private SpinKitView loadingView;

        public ImageViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(BackgroundAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.wallpaper_image);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.wallpaper_image)");
            this.image = (AppCompatImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.content_loading_progress);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.content_loading_progress)");
            this.loadingView = (SpinKitView) findViewById2;
        }

        /**
         * Throws UninitializedPropertyAccessException if read before the first bind has set the
         * item.
         */
        @Override
        public BackgroundItem getBackground() {
            BackgroundItem background2 = this.background;
            if (background2 != null) {
                return background2;
            }
            Intrinsics.throwUninitializedPropertyAccessException("background");
            throw null;
        }

        @Override
        public void setBackground(BackgroundItem background2) {
            Intrinsics.checkNotNullParameter(background2, "<set-?>");
            this.background = background2;
        }

        public final AppCompatImageView getImageView() {
            return this.image;
        }

        public final SpinKitView getLoadingView() {
            return this.loadingView;
        }

        /**
         * Recomputes selected and clickable from selectedPosition because binding left the row
         * non-clickable. It then tries the auto-selection, which may override both flags. The paid
         * badge is set to View.GONE (8) when billing is enabled or the image is not paid, and to
         * View.VISIBLE (0) otherwise. Finally the item is marked loaded.
         */
        @Override // ImageProvider.ImageLoadingCallback
        public void onLoaded(ImageProvider provider) {
            Intrinsics.checkNotNullParameter(provider, "provider");
            if (BackgroundAdapter.getSelectedPosition(BackgroundAdapter.this) != BackgroundAdapter.this.indexOfBackground(getBackground())) {
                this.itemView.setSelected(false);
                this.itemView.setClickable(true);
            } else {
                this.itemView.setSelected(true);
                this.itemView.setClickable(false);
            }
            BackgroundAdapter backgroundAdapter = BackgroundAdapter.this;
            BackgroundItem background = getBackground();
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            BackgroundAdapter.tryAutoSelect(backgroundAdapter, background, itemView);
            ((ImageView) this.itemView.findViewById(R.id.paid_icon)).setVisibility(BillingManager.instance.isEnabled() || !provider.isPaid() ? 8 : 0);
            getBackground().setLoaded(true);
        }
    }

    /**
     * Color swatch row; its bitmap is set directly in onBindViewHolder, with no loading step.
     */
    public final class ColorViewHolder extends BackgroundAdapter.BackgroundViewHolder {
        public BackgroundItem background;
        private AppCompatImageView colorImage;

        public ColorViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(BackgroundAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.fill_color_image);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.fill_color_image)");
            this.colorImage = (AppCompatImageView) findViewById;
        }

        @Override
        public BackgroundItem getBackground() {
            BackgroundItem background2 = this.background;
            if (background2 != null) {
                return background2;
            }
            Intrinsics.throwUninitializedPropertyAccessException("background");
            throw null;
        }

        @Override
        public void setBackground(BackgroundItem background2) {
            Intrinsics.checkNotNullParameter(background2, "<set-?>");
            this.background = background2;
        }

        public final AppCompatImageView getColorImage() {
            return this.colorImage;
        }
    }

    /**
     * Holds no state or methods; its only instance is created in the static initializer and not
     * stored.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
