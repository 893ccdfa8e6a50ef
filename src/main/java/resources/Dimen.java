/*
 * Re-exports dimension resource ids from the app's R under the names other code reads. Each field
 * holds an id, not a size, so callers turn it into pixels through Resources, for example with
 * getDimensionPixelSize or getDimension, which also apply the screen density.
 */
package resources;

import com.tallevan.core.R;

/** The app's R: dimensions, under the names that the code reads. */
public final class Dimen {
    public static final int borderWidth = R.dimen.borderWidth;
    public static final int bottomPadding = R.dimen.bottomPadding;
    public static final int circleRadius = R.dimen.circleRadius;
    public static final int circleSize = R.dimen.circleSize;
    public static final int colorPickerDragDistance = R.dimen.colorPickerDragDistance;
    public static final int crop_mask_controls_radius = R.dimen.crop_mask_controls_radius;
    /**
     * It is a dimen id, read through Resources like the others here, whatever its name says.
     */
    public static final int default_multiplier = R.dimen.default_multiplier;
    public static final int edgeExtra = R.dimen.edgeExtra;
    public static final int handlePadding = R.dimen.handlePadding;
    public static final int itemSpacing = R.dimen.itemSpacing;
    public static final int lassoPointRadius = R.dimen.lassoPointRadius;
    public static final int min_crop_width = R.dimen.min_crop_width;
    public static final int seekBarUnreachedWidth = R.dimen.seekBarUnreachedWidth;
    public static final int seekBarWheelStroke = R.dimen.seekBarWheelStroke;
    public static final int shadow_max_size = R.dimen.shadow_max_size;
    public static final int snapshotSize = R.dimen.snapshotSize;
    public static final int thumbSize = R.dimen.thumbSize;
    public static final int thumbnailSize = R.dimen.thumbnailSize;

    /**
     * No instances: the class only carries ids.
     */
    private Dimen() {}
}
