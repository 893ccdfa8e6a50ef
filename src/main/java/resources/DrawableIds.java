/*
 * Re-exports drawable ids from the app's R under the names other code reads; defaultColor and
 * noColor are camelCase names for the default_color and no_color drawables, and each value is an
 * id for getDrawable, not a drawable.
 */
package resources;

import com.tallevan.core.R;

/** The app's R: drawables, under the names that the code reads. */
public final class DrawableIds {
    public static final int animated_save_icon = R.drawable.animated_save_icon;
    public static final int defaultColor = R.drawable.default_color;
    public static final int ic_hidden = R.drawable.ic_hidden;
    public static final int ic_raster_content = R.drawable.ic_raster_content;
    public static final int ic_text_content = R.drawable.ic_text_content;
    public static final int ic_visible = R.drawable.ic_visible;
    public static final int noColor = R.drawable.no_color;

    private DrawableIds() {}
}
