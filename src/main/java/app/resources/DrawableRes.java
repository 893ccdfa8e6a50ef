package app.resources;

import com.tallevan.core.R;

/** The app's R: drawables, under the names that the code reads. */
public final class DrawableRes {
    public static final int switch_left_icon = R.drawable.switch_left_icon;
    public static final int switch_right_icon = R.drawable.switch_right_icon;

    private DrawableRes() {}
}
