package app.resources;

import com.tallevan.core.R;

/** The app's R: layouts, under the names that the code reads. */
public final class LayoutIds {
    public static final int fragment_eraser_panel = R.layout.fragment_eraser_panel;
    public static final int fragment_text_preferences = R.layout.fragment_text_preferences;

    private LayoutIds() {}
}
