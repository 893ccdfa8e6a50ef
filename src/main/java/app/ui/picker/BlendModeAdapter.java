/*
 * Lists every RasterContentState.BlendMode as a text row and reports taps by row position through
 * OnModeSelectedListener. The modes array is fixed at construction, so row positions map
 * one-to-one to enum order. A tap travels from BlendModeClickListener through onItemClick and
 * handleItemClick to the listener. getModeAt turns the reported position back into a mode.
 */
package app.ui.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import com.tallevan.core.ui.edit.helpers.RasterContentState;

import kotlin.jvm.internal.Intrinsics;

public final class BlendModeAdapter extends RecyclerView.Adapter<BlendModeAdapter.BlendModeViewHolder> {
    private final OnModeSelectedListener clickListener;
    private final RasterContentState.BlendMode[] modes;

    public interface OnModeSelectedListener {
        void onModeSelected(int position);
    }

    public final class BlendModeViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        public BlendModeViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(BlendModeAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.adj_blending_mode_btn);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.adj_blending_mode_btn)");
            this.label = (TextView) findViewById;
        }

        public final TextView getLabel() {
            return this.label;
        }
    }

    public BlendModeAdapter(OnModeSelectedListener clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.clickListener = clickListener;
        // values() returns the constants in declaration order, so row i shows mode i.
        this.modes = RasterContentState.BlendMode.values();
    }

    public static void onItemClick(BlendModeAdapter adapter, BlendModeViewHolder holder, View view) {
        handleItemClick(adapter, holder, view);
    }

    /**
     * getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has no current
     * position, and that value reaches the listener unchanged.
     */
    private static final void handleItemClick(BlendModeAdapter adapter, BlendModeViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only the adapter position is reported, not the mode; callers turn it back into a mode with getModeAt.
        adapter.clickListener.onModeSelected(holder.getAdapterPosition());
    }

    /**
     * No bounds check: a position outside 0..modes.length-1, including -1, throws
     * ArrayIndexOutOfBoundsException.
     */
    public final RasterContentState.BlendMode getModeAt(int position) {
        return this.modes[position];
    }

    @Override
    public void onBindViewHolder(BlendModeViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The label is the enum constant's toString, which is its name unless BlendMode overrides
        // it.
        holder.getLabel().setText(this.modes[position].toString());
    }

    @Override
    public BlendModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adj_blend_modes_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(R.layout.adj_blend_modes_list_item, parent, false)");
        final BlendModeViewHolder blendModeViewHolder = new BlendModeViewHolder(view);
        // The listener is set once per holder rather than on each bind; the position is read only
        // when the tap happens.
        blendModeViewHolder.itemView.setOnClickListener(new BlendModeClickListener(this, blendModeViewHolder));
        return blendModeViewHolder;
    }

    @Override
    public int getItemCount() {
        return this.modes.length;
    }
}
