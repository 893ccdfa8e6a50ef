/*
 * Presents a list of raster color items as circular swatches, one of which may be a default entry
 * drawn from a fixed drawable. Each bind attaches a fresh click listener carrying the bound item.
 * A click stores that item as selectedColor, marks the row selected and unclickable, and reports
 * the item to the callback shared by the adapter and its holders. onViewAttachedToWindow compares
 * each attached row's item to selectedColor by value and sets its selected and clickable state, so
 * rows that scroll back into view match the current choice.
 */
package app.ui.picker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemRasterColorBinding;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import resources.Dimen;
import resources.DrawableIds;

public final class RasterColorAdapter extends RecyclerView.Adapter<RasterColorAdapter.RasterColorViewHolder> {

    private final List<RasterColorItem> colors;
    private final RasterColorSelectListener callback;
    /**
     * May be null, as neither the constructor nor the setter checks it; a null selection matches
     * no bound row.
     */
    private RasterColorItem selectedColor;

    /**
     * Linear scan that compares only the color, so a default and a non-default item with the same
     * color are not told apart. The first match wins, and -1 means none.
     */
    public final int indexOfColor(int color) {
        int i = 0;
        Iterator<RasterColorItem> iterator = this.colors.iterator();

        while(iterator.hasNext()) {
            RasterColorAdapter.RasterColorItem it = iterator.next();
            int index = i++;
            if (it.getColor() == color) {
                return index;
            }
        }

        return -1;
    }

    public RasterColorAdapter(List<RasterColorItem> colorList, RasterColorItem selectedColor, RasterColorSelectListener callback) {
        super();
        Intrinsics.checkNotNullParameter(colorList, "colorList");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.colors = colorList;
        this.callback = callback;
        this.selectedColor = selectedColor;
    }

    /**
     * Changes only the stored value; no notify call is made, so rows pick it up when they are next
     * attached.
     */
    public final void setSelectedColor(RasterColorItem selectedColor) {
        this.selectedColor = selectedColor;
    }


    /**
     * Receives the item that was tapped.
     */
    public interface RasterColorSelectListener {
        void onColorSelected(RasterColorItem item);
    }

    public final class RasterColorViewHolder extends RecyclerView.ViewHolder {
        private final ItemRasterColorBinding binding;
        private RasterColorItem item;
        /**
         * The adapter's callback, passed in when the holder is created.
         */
        private final RasterColorSelectListener callback;

        public final RasterColorSelectListener getCallback() {
            return this.callback;
        }

        public final RasterColorItem getItem() {
            return this.item;
        }

        /**
         * Public entry used by RasterColorClickListener, which forwards its captured adapter,
         * holder and item.
         */
        public static void dispatchClick(RasterColorAdapter adapter, RasterColorViewHolder holder, RasterColorItem item, View view) {
            handleClick(adapter, holder, item, view);
        }

        private static final void handleClick(RasterColorAdapter adapter, RasterColorViewHolder holder, RasterColorItem item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            Intrinsics.checkNotNullParameter(item, "$item");
            // Stores the holder's current item, which is the same as the captured item because
            // bindItem sets both together.
            adapter.setSelectedColor(holder.getItem());
            // Only this row's state changes here; other rows are updated from selectedColor when
            // they are attached.
            holder.itemView.setSelected(true);
            holder.itemView.setClickable(false);
            holder.getCallback().onColorSelected(item);
        }

        /**
         * Swatch size comes from resources, and the disc is inset by one and a half border widths.
         * With a size of 48 and a border of 2, the bitmap is 48 by 48, the white disc has radius
         * 21 and the color disc 20, leaving a transparent margin.
         */
        private final Bitmap createCircleBitmap(Resources res, RasterColorItem item) {
            int size = (int)res.getDimension(Dimen.circleSize);
            float borderWidth = res.getDimension(Dimen.borderWidth);
            float radius = (float)size / 2.0F;
            float circleRadius = radius - borderWidth * 1.5F;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(radius, radius, circleRadius, paint);
            paint.setColor(item.getColor());
            canvas.drawCircle(radius, radius, circleRadius - 1.0F, paint);
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            return bitmap;
        }

        public final void bindItem(RasterColorItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.item = item;
            // Default items ignore their color and show a fixed drawable.
            if (item.isDefault()) {
                this.binding.colorImage.setImageDrawable(ResourcesCompat.getDrawable(this.binding.colorImage.getResources(), DrawableIds.defaultColor, (Resources.Theme)null));
            } else {
                AppCompatImageView colorImage = this.binding.colorImage;
                Resources res = this.itemView.getResources();
                Intrinsics.checkNotNullExpressionValue(res, "itemView.resources");
                colorImage.setImageBitmap(this.createCircleBitmap(res, item));
            }

            // The listener is replaced on every bind so a recycled row reports its new item.
            this.itemView.setOnClickListener(new RasterColorClickListener(RasterColorAdapter.this, this, item));
        }

        public RasterColorViewHolder(ItemRasterColorBinding binding, RasterColorSelectListener callback) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(RasterColorAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(callback, "callback");
            this.binding = binding;
            this.callback = callback;
        }
    }


    /**
     * Equality and hashing cover both fields, which onViewAttachedToWindow relies on when matching
     * rows to the selection.
     */
    public static final class RasterColorItem {
        private final int color;
        private final boolean isDefault;

        public final int getColor() {
            return this.color;
        }

        public final boolean isDefault() {
            return this.isDefault;
        }

        public RasterColorItem(int color, boolean isDefault) {
            this.color = color;
            this.isDefault = isDefault;
        }

        // isDefault falls back to false when bit 2 of the mask is set
        public RasterColorItem(int color, boolean isDefault, int mask, DefaultConstructorMarker marker) {
            this(color, (mask & 2) != 0 ? false : isDefault);
        }

        @Override
        public int hashCode() {
            // For color 5 with isDefault true this gives 5 * 31 + 1 = 156.
            int result = Integer.hashCode(this.color) * 31;
            int defaultHash = this.isDefault ? 1 : 0;
            return result + defaultHash;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof RasterColorItem) {
                    RasterColorItem item = (RasterColorItem)other;
                    if (this.color == item.color && this.isDefault == item.isDefault) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            return "RasterColorItem(color=" + this.color + ", default=" + this.isDefault + ")";
        }
    }

    @Override
    public RasterColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // Inflated without a parent, so the root view is not given layout params from the
        // RecyclerView here.
        ItemRasterColorBinding binding = ItemRasterColorBinding.inflate(LayoutInflater.from(parent.getContext()));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(parent.context))");
        RasterColorViewHolder holder = new RasterColorViewHolder(binding, callback);
        return holder;
    }


    @Override
    public void onBindViewHolder(RasterColorViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bindItem(colors.get(position));
    }

    @Override
    public void onViewAttachedToWindow(RasterColorViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Value comparison through equals; a recycled row is reset in whichever branch applies.
        if (Intrinsics.areEqual(holder.getItem(), this.selectedColor)) {
            holder.itemView.setClickable(false);
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setClickable(true);
            holder.itemView.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }
}
