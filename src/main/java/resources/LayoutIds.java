/*
 * Re-exports layout resource ids from the app's R under the names other code reads, for
 * LayoutInflater.inflate and similar calls. Names mix camelCase and snake_case, but each field
 * points to the layout whose snake_case name matches it, for example activityPurchase to
 * activity_purchase. A class with the same simple name in package res holds other layout ids, so
 * the import decides which set a caller sees, and an id added to one is not visible through the
 * other.
 */
package resources;

import com.tallevan.core.R;

/** The app's R: layouts, under the names that the code reads. */
public final class LayoutIds {
    public static final int activityPurchase = R.layout.activity_purchase;
    public static final int activity_backgrounds = R.layout.activity_backgrounds;
    public static final int addCustomLayerListItem = R.layout.add_custom_layer_list_item;
    public static final int cameraSheet = R.layout.camera_sheet;
    /**
     * The layout that ColorPickerBinding inflates, whose root is the RecyclerView itself, so it
     * can be cast straight to one.
     */
    public static final int colorPicker = R.layout.color_picker;
    public static final int customLayersListItem = R.layout.custom_layers_list_item;
    public static final int customSourceItem = R.layout.custom_source_item;
    public static final int custom_seek_bar = R.layout.custom_seek_bar;
    public static final int fontView = R.layout.font_view;
    public static final int fragment_raster_shadow = R.layout.fragment_raster_shadow;
    public static final int fragment_sharing = R.layout.fragment_sharing;
    public static final int itemTextColor = R.layout.item_text_color;
    public static final int item_content_first = R.layout.item_content_first;
    public static final int item_content_last = R.layout.item_content_last;
    public static final int item_content_middle = R.layout.item_content_middle;
    public static final int overlay = R.layout.overlay;
    public static final int rasterContentListItem = R.layout.raster_content_list_item;
    public static final int rasterContentView = R.layout.raster_content_view;
    public static final int rasterSourceItem = R.layout.raster_source_item;
    public static final int popup_save_progress = R.layout.popup_save_progress;
    public static final int raster_controls = R.layout.raster_controls;
    public static final int raster_text_controls = R.layout.raster_text_controls;
    public static final int resourceSetListItem = R.layout.resource_set_list_item;
    public static final int rotationSnap = R.layout.rotation_snap;
    public static final int textColorListItem = R.layout.text_color_list_item;
    public static final int textContent = R.layout.text_content;
    public static final int textSourceItem = R.layout.text_source_item;
    public static final int textViewSeekBar = R.layout.text_view_seek_bar;
    public static final int text_controls = R.layout.text_controls;
    public static final int transformOverlay = R.layout.transform_overlay;

    /**
     * No instances; the class only carries ids.
     */
    private LayoutIds() {}
}
