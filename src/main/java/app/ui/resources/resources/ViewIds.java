/*
 * Copies view ids from the generated R class into constants of this package, one per id, sorted by
 * name.
 */
package app.ui.resources.resources;

import com.tallevan.core.R;

/** The app's R: view ids, under the names that the code reads. */
public final class ViewIds {
    public static final int adj_alpha = R.id.adj_alpha;
    public static final int adj_blue_level = R.id.adj_blue_level;
    public static final int adj_brightness = R.id.adj_brightness;
    public static final int adj_green_level = R.id.adj_green_level;
    public static final int adj_hue = R.id.adj_hue;
    public static final int adj_red_level = R.id.adj_red_level;
    public static final int adjustment_seek_bar = R.id.adjustment_seek_bar;
    public static final int blend_mode_list = R.id.blend_mode_list;

    /**
     * Shares its simple name with app.resources.ViewIds, so an import has to name the right
     * package.
     */
    private ViewIds() {}
}
