package resources;

import com.tallevan.core.R;

/** The app's R: the purchase screen's header images and videos, under the names that the code reads. */
public final class ItemTypes {
    public static final int backgrounds = R.raw.backgrounds;
    public static final int gif = R.raw.gif;
    public static final int header = R.drawable.header;
    public static final int heroImage = R.drawable.hero_image;
    public static final int intro = R.raw.intro;
    public static final int rasters = R.raw.rasters;

    private ItemTypes() {}
}
