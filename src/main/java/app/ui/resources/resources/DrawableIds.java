package app.ui.resources.resources;

import com.tallevan.core.R;

/** The app's R: drawables, under the names that the code reads. */
public final class DrawableIds {
    public static final int selectedBackground = R.drawable.selected_background;
    public static final int unselectedBackground = R.drawable.unselected_background;

    private DrawableIds() {}
}
