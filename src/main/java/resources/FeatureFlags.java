package resources;

import com.tallevan.core.R;

/** The app's R: feature flags, under the names that the code reads. */
public final class FeatureFlags {
    public static final int cameraCaptureEnabled = R.bool.cameraCaptureEnabled;
    public static final int compactLayout = R.bool.compactLayout;
    public static final int premiumHint = R.bool.premiumHint;

    private FeatureFlags() {}
}
