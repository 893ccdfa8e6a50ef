package res;

import com.tallevan.core.R;

/** The app's R: view ids, under the names that the code reads. */
public final class ViewIds {
    public static final int custom_layer_progress = R.id.custom_layer_progress;
    public static final int custom_layer_thumbnail = R.id.custom_layer_thumbnail;
    public static final int items_list = R.id.items_list;
    public static final int loading_layout = R.id.loading_layout;
    public static final int raster_sources_list = R.id.raster_sources_list;

    private ViewIds() {}
}
