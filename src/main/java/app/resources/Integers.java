package app.resources;

import com.tallevan.core.R;

/** The app's R: integers, under the names that the code reads. */
public final class Integers {
    public static final int animDuration = R.integer.animDuration;

    private Integers() {}
}
