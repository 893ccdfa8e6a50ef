package res;

import com.tallevan.core.R;

/** The app's R: layouts, under the names that the code reads. */
public final class LayoutIds {
    public static final int fragment_backgrounds_list = R.layout.fragment_backgrounds_list;

    private LayoutIds() {}
}
