package app.ui.picker;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import ui.edit.holder.ClickableViewHolder;

public abstract class BaseAdapter<T extends ClickableViewHolder> extends RecyclerView.Adapter<T>
        implements ClickableViewHolder.OnItemClickListener {
    private final LayoutInflater inflater;
    private final Context appContext;
    private int selectedPosition;

    protected BaseAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.inflater = from;
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
        // -1 means no selection. setSelectedPosition never sets it back to -1; only
        // setSelectedPositionSilently can.
        this.selectedPosition = -1;
    }

    private final boolean isSelectedPosition(int i) {
        return this.selectedPosition == i;
    }

    protected final Context getAppContext() {
        return this.appContext;
    }

    protected final LayoutInflater getInflater() {
        return this.inflater;
    }

    public void onBindViewHolder(T holder, int i) {
        Intrinsics.checkNotNull(holder);
        holder.itemView.setSelected(isSelectedPosition(holder.getAdapterPosition()));
    }

    public final void setSelectedPosition(int i) {
        // Ignores the current position, negatives and positions at or past getItemCount(). Both
        // the old position (possibly -1) and the new one go to notifyItemChanged, old first.
        if (this.selectedPosition != i && i < getItemCount() && i >= 0) {
            int previousPosition = this.selectedPosition;
            this.selectedPosition = i;
            notifyItemChanged(previousPosition);
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * No range check and no notifyItemChanged calls, so rows keep their drawn state until they are
     * bound again.
     */
    public final void setSelectedPositionSilently(int i) {
        this.selectedPosition = i;
    }

    @Override // ui.edit.holder.ClickableViewHolder.OnItemClickListener
    public void onItemClick(int i) {
        setSelectedPosition(i);
    }
}
