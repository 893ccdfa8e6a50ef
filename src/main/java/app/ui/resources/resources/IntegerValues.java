package app.ui.resources.resources;

import com.tallevan.core.R;

/** The app's R: integers, under the names that the code reads. */
public final class IntegerValues {
    public static final int midpoint = R.integer.midpoint;
    public static final int range = R.integer.range;

    private IntegerValues() {}
}
