package resources;

import com.tallevan.core.R;

/** The app's R: colours, under the names that the code reads. */
public final class ColorRes {
    public static final int lassoFill = R.color.lassoFill;
    public static final int lassoOverlay = R.color.lassoOverlay;
    public static final int seekBarPointer = R.color.seekBarPointer;
    public static final int seekBarUnreached = R.color.seekBarUnreached;

    private ColorRes() {}
}
