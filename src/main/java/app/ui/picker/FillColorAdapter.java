/*
 * Shows a row of color swatches, tracks one selected swatch and reports picks through a callback
 * that receives the color value. Swatches are drawn as bitmaps at bind time, and color 0 is shown
 * with a "no color" drawable. The constructor's selectedColor is treated as an index into the
 * list: the first bind of the row whose index matches selects it and fires the callback once, then
 * pendingSelection is cleared. After that, clicks move selectedIndex and selectedView, and
 * onViewAttachedToWindow reapplies selected and clickable state to recycled rows.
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

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import resources.Dimen;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

public final class FillColorAdapter extends RecyclerView.Adapter<FillColorAdapter.FillColorViewHolder> {

    private final List<Integer> colors;
    private final int selectedColor;
    private final Function1<Integer, Unit> onColorClick;
    /**
     * Index of the selected swatch in colors; it is compared against indexOfColor results, not
     * against raw color values.
     */
    private int selectedIndex;
    /**
     * The row currently shown as selected; it is deselected and made clickable again when another
     * row is picked.
     */
    private View selectedView;
    private final Paint circlePaint;
    /**
     * True until the initial row has been bound or the user has picked a swatch; while true,
     * attach-time state syncing is skipped.
     */
    private boolean pendingSelection;
    /**
     * -1 means not yet read; onBindViewHolder loads it from resources on first use.
     */
    private int circleRadius;
    private Resources res;

    /**
     * Draws a white disc of the full radius, then the color disc one pixel smaller, leaving a
     * one-pixel white rim. For radius 20 the bitmap is 40 by 40 with discs of radius 20 and 19.
     * The shared paint is recolored on each call.
     */
    private Bitmap createCircleBitmap(int color, int radius) {
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.circlePaint.setColor(Color.WHITE);
        float radiusF = radius;
        canvas.drawCircle(radiusF, radiusF, radiusF, this.circlePaint);
        this.circlePaint.setColor(color);
        canvas.drawCircle(radiusF, radiusF, radiusF - 1.0f, this.circlePaint);
        Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
        return bitmap;
    }

    // selects the initially chosen entry once, the first time it is bound
    private final void selectInitialHolder(FillColorViewHolder holder) {
        // indexOfColor returns the first matching position, so with duplicate colors only the
        // earliest one can match the initial index.
        if (indexOfColor(holder.getColor()) == this.selectedColor && this.pendingSelection) {
            this.onColorClick.invoke(holder.getColor());
            this.selectedView = holder.itemView;
            holder.itemView.setSelected(true);
            // A selected row is made unclickable so tapping it again does nothing.
            holder.itemView.setClickable(false);
            this.pendingSelection = false;
        }
    }

    /**
     * Returns -1 when the color is not in the list.
     */
    public final int indexOfColor(int color) {
        return this.colors.indexOf(color);
    }

    public FillColorAdapter(List<Integer> _colors, int selectedColor, Function1<? super Integer, Unit> _onColorClick) {
        Intrinsics.checkNotNullParameter(_colors, "_colors");
        Intrinsics.checkNotNullParameter(_onColorClick, "_onColorClick");
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.colors = _colors;
        this.selectedColor = selectedColor;
        this.onColorClick = (Function1<Integer, Unit>) _onColorClick;
        // Seeds the selected index from the same value, so attach-time syncing highlights that row
        // once the pending selection has been settled.
        this.selectedIndex = selectedColor;
        this.pendingSelection = true;
        this.circleRadius = -1;
    }

    public final class FillColorViewHolder extends RecyclerView.ViewHolder {
        private int color;
        private AppCompatImageView imageView;

        public final int getColor() {
            return this.color;
        }

        public final void setColor(int color) {
            this.color = color;
        }

        public final AppCompatImageView getImageView() {
            return this.imageView;
        }

        public FillColorViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(FillColorAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(ViewIds.fillColorImage);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.fill_color_image)");
            this.imageView = (AppCompatImageView) findViewById;
            // Each holder gets one listener for its lifetime; the listener receives the holder, so
            // a click reads whatever color was bound last.
            this.itemView.setOnClickListener(new FillColorClickListener(FillColorAdapter.this, this));
        }

        public static void dispatchClick(FillColorAdapter adapter, FillColorViewHolder holder, View view) {
            handleClick(adapter, holder, view);
        }

        private static final void handleClick(FillColorAdapter adapter, FillColorViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            // Ignores a tap on the already selected swatch, unless the initial selection is still
            // pending.
            if (adapter.selectedIndex == adapter.indexOfColor(holder.getColor()) && !adapter.pendingSelection) {
                return;
            }
            adapter.selectedIndex = adapter.indexOfColor(holder.getColor());
            // A user pick settles the selection, so the initial row is not auto-selected later.
            adapter.pendingSelection = false;
            // The previous row, if any, is released before the new one is marked.
            if (adapter.selectedView != null) {
                adapter.selectedView.setSelected(false);
            }
            if (adapter.selectedView != null) {
                adapter.selectedView.setClickable(true);
            }
            adapter.onColorClick.invoke(holder.getColor());
            adapter.selectedView = holder.itemView;
            holder.itemView.setSelected(true);
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public FillColorAdapter.FillColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        FillColorAdapter.FillColorViewHolder holder = new FillColorAdapter.FillColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemTextColor, parent, false));
        // Resources are captured from the first parent; creation always comes before binding, so
        // onBindViewHolder can rely on res being set.
        if (this.res == null) {
            this.res = parent.getContext().getResources();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(FillColorViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (this.circleRadius == -1) {
            Resources resources = this.res;
            Intrinsics.checkNotNull(resources);
            this.circleRadius = (int) resources.getDimension(Dimen.circleRadius);
        }
        holder.setColor(colors.get(position).intValue());
        // 0 is shown with the "no color" drawable instead of a drawn circle.
        if (holder.getColor() == 0) {
            holder.getImageView().setImageResource(DrawableIds.noColor);
        } else {
            holder.getImageView().setImageBitmap(createCircleBitmap(holder.getColor(), this.circleRadius));
        }
        // Runs after the color is set, because the initial match is made on the holder's color.
        selectInitialHolder(holder);
    }

    @Override
    public void onViewAttachedToWindow(FillColorViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Until the initial row is chosen, rows keep whatever state they were bound with.
        if (this.pendingSelection) {
            return;
        }
        View itemView = holder.itemView;
        // Recycled views may carry state from an earlier position, so both selected and clickable
        // are set in each branch.
        if (this.selectedIndex == indexOfColor(holder.getColor())) {
            itemView.setSelected(true);
            itemView.setClickable(false);
        } else {
            itemView.setSelected(false);
            itemView.setClickable(true);
        }

    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }
}
