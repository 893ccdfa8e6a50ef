package touch;

import androidx.recyclerview.widget.RecyclerView;

/** A list whose rows can be dragged to new places, driven by ItemTouchCallback. */
public interface ItemTouchAdapter {
    boolean canMove(RecyclerView.ViewHolder viewHolder);

    /** Each step of a drag, from one position to the next. */
    void onItemMove(int oldPosition, int newPosition);

    /** The drag ended: the row went from oldPosition to newPosition. */
    void onItemDrop(int oldPosition, int newPosition);
}
