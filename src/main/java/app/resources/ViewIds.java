/*
 * Copies view ids from the generated R class into constants of this package, so code here reads
 * them without going to R. Each field equals its R.id counterpart.
 */
package app.resources;

import com.tallevan.core.R;

/** The app's R: view ids, under the names that the code reads. */
public final class ViewIds {
    /**
     * Kept in alphabetical order of name, ignoring case; new ids should follow that order.
     */
    public static final int background_button = R.id.background_button;
    public static final int closeButton = R.id.closeButton;
    public static final int colors_list = R.id.colors_list;
    public static final int eraser_controls = R.id.eraser_controls;
    public static final int eraser_seekbar = R.id.eraser_seekbar;
    public static final int eraser_switch = R.id.eraser_switch;
    public static final int letter_spacing_button = R.id.letter_spacing_button;
    public static final int line_spacing_button = R.id.line_spacing_button;
    public static final int opacity_button = R.id.opacity_button;
    public static final int panelContainer = R.id.panelContainer;
    public static final int src_in_button = R.id.src_in_button;
    public static final int src_out_button = R.id.src_out_button;
    public static final int stroke_button = R.id.stroke_button;
    public static final int value_seekbar = R.id.value_seekbar;

    /**
     * Only static constants live here, so the constructor is private and nothing creates an
     * instance.
     */
    private ViewIds() {}
}
