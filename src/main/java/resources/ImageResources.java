package resources;

import com.tallevan.core.R;

/** The app's R: images, under the names that the code reads. */
public final class ImageResources {
    public static final int defaultSavedImage = R.drawable.default_saved_image;

    private ImageResources() {}
}
