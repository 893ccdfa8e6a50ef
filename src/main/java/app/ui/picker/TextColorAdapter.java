/*
 * Shows a list of text colors as circular swatches and tracks one selected item. Each bind draws
 * the swatch and attaches a click listener carrying the bound item. A click stores that item as
 * selectedColor, marks the row selected and unclickable, and reports the item to the callback.
 * When a row is attached, its item is compared to selectedColor by value to set its selected and
 * clickable state, so recycled rows match the current choice.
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import resources.Dimen;
import resources.LayoutIds;
import resources.ViewIds;

public final class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.TextColorViewHolder> {

    private final List<TextColorItem> colors;
    private final TextColorSelectListener callback;
    /**
     * May be null, as neither the constructor nor the setter checks it; a null selection matches
     * no row.
     */
    private TextColorItem selectedColor;

    /**
     * Linear scan returning the first position with this color, or -1.
     */
    public final int indexOfColor(int color) {
        int i = 0;
        Iterator<TextColorItem> iterator = this.colors.iterator();

        while(iterator.hasNext()) {
            TextColorAdapter.TextColorItem it = iterator.next();
            int index = i++;
            if (it.getColor() == color) {
                return index;
            }
        }

        return -1;
    }

    public TextColorAdapter(List<TextColorItem> colorList, TextColorItem selectedColor, TextColorSelectListener callback) {
        super();
        Intrinsics.checkNotNullParameter(colorList, "colorList");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.colors = colorList;
        this.callback = callback;
        this.selectedColor = selectedColor;
    }

    /**
     * No notify call is made, so only rows attached afterwards reflect the change.
     */
    public final void setSelectedColor(TextColorItem selectedColor) {
        this.selectedColor = selectedColor;
    }


    public interface TextColorSelectListener {
        void onColorSelected(TextColorItem item);
    }

    public final class TextColorViewHolder extends RecyclerView.ViewHolder {
        private final TextColorSelectListener callback;
        private TextColorItem item;

        public final TextColorSelectListener getCallback() {
            return this.callback;
        }

        public final TextColorItem getItem() {
            return this.item;
        }

        /**
         * Public entry called by the click listener with its captured adapter, holder and item.
         */
        public static void dispatchClick(TextColorAdapter adapter, TextColorViewHolder holder, TextColorItem item, View view) {
            handleClick(adapter, holder, item, view);
        }

        private static final void handleClick(TextColorAdapter adapter, TextColorViewHolder holder, TextColorItem item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            Intrinsics.checkNotNullParameter(item, "$item");
            // holder.getItem() and item come from the same bindItem call, so they are the same
            // item.
            adapter.setSelectedColor(holder.getItem());
            // Only this row is changed; the other rows update from selectedColor when they are
            // next attached.
            holder.itemView.setSelected(true);
            holder.itemView.setClickable(false);
            holder.getCallback().onColorSelected(item);
        }

        /**
         * For a size of 48 and a border of 2, the bitmap is 48 by 48, the white disc has radius 24
         * - 3 = 21 and the color disc 20. This leaves a one-pixel white rim inside a transparent
         * margin.
         */
        private final Bitmap createCircleBitmap(Resources res, TextColorItem item) {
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

        public final void bindItem(TextColorItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.item = item;
            // The image view is looked up on each bind instead of being cached in the holder.
            AppCompatImageView imageView = (AppCompatImageView)this.itemView.findViewById(ViewIds.textColorImage);
            Resources res = this.itemView.getResources();
            Intrinsics.checkNotNullExpressionValue(res, "itemView.resources");
            imageView.setImageBitmap(this.createCircleBitmap(res, item));
            // Replaced on every bind so a recycled row reports its new item.
            this.itemView.setOnClickListener(new TextColorClickListener(TextColorAdapter.this, this, item));
        }

        public TextColorViewHolder(View itemView, TextColorSelectListener callback) {
            super(itemView);
            Intrinsics.checkNotNullParameter(TextColorAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(callback, "callback");
            this.callback = callback;
        }
    }

    /**
     * Two items are equal when their colors match; the attach-time comparison relies on this.
     */
    public static final class TextColorItem {
        private final int color;

        public final int getColor() {
            return this.color;
        }

        public TextColorItem(int color) {
            this.color = color;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.color);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TextColorItem) {
                    TextColorItem item = (TextColorItem)other;
                    if (this.color == item.color) {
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
            return "TextColorItem(color=" + this.color + ")";
        }
    }

    @Override
    public TextColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.textColorListItem, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(R.layout.text_color_list_item, parent, false)");
        TextColorViewHolder holder = new TextColorViewHolder(view, callback);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextColorViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bindItem(colors.get(position));
    }

    @Override
    public void onViewAttachedToWindow(TextColorViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Both branches set both flags, since a recycled view may carry the previous row's state.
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
