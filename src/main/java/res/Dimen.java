package res;

import com.tallevan.core.R;

/** The app's R: dimensions, under the names that the code reads. */
public final class Dimen {
    public static final int list_edge_spacing = R.dimen.list_edge_spacing;
    public static final int list_item_spacing = R.dimen.list_item_spacing;
    public static final int thumbnail_padding = R.dimen.thumbnail_padding;
    public static final int thumbnail_width = R.dimen.thumbnail_width;

    private Dimen() {}
}
