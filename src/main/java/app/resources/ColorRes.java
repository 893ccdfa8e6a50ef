package app.resources;

import com.tallevan.core.R;

/** The app's R: colours, under the names that the code reads. */
public final class ColorRes {
    public static final int src_in_color = R.color.src_in_color;
    public static final int src_out_color = R.color.src_out_color;

    private ColorRes() {}
}
