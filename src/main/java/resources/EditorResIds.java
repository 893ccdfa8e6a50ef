package resources;

import com.tallevan.core.R;

/** The app's R: the text editor's icons and title, under the names that the code reads. */
public final class EditorResIds {
    public static final int alignCenter = R.drawable.align_center;
    public static final int alignEnd = R.drawable.align_end;
    public static final int alignStart = R.drawable.align_start;
    public static final int textIcon = R.drawable.text_icon;
    public static final int textTitle = R.drawable.ic_text_discard;

    private EditorResIds() {}
}
