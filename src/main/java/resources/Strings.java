package resources;

import com.tallevan.core.R;

/** The app's R: the purchase screen's card images, under the names that the code reads. */
public final class Strings {
    public static final int backgroundsText = R.drawable.backgrounds_text;
    public static final int gifText = R.drawable.gif_text;
    public static final int headerSubtitle = R.drawable.header_subtitle;
    public static final int headerTitle = R.drawable.header_title;
    public static final int introText = R.drawable.intro_text;
    public static final int rastersText = R.drawable.rasters_text;

    private Strings() {}
}
