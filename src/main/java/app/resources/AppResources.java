package app.resources;

import com.tallevan.core.R;

/** The app's R: strings, under the names that the code reads. */
public final class AppResources {
    public static final int error_message = R.string.error_message;

    private AppResources() {}
}
