package resources;

import com.tallevan.core.R;

/** The app's R: integers, under the names that the code reads. */
public final class IntegerIds {
    public static final int maxScale = R.integer.maxScale;

    private IntegerIds() {}
}
