/*
 * Pairs two arrays of attribute identifiers with index constants. Each constant is a position in
 * its array: 0–1 in customAttrs and 0–6 in themeAttrs. Reordering an array silently changes which
 * attribute a constant selects.
 */
package app.res2;

// Attribute arrays and the indexes of their entries.
public final class StyleAttrs {
    // Indexes into customAttrs
    public static final int modeNone = 0;
    public static final int modeFill = 1;

    // Indexes into themeAttrs
    public static final int flagFalse = 0;
    public static final int flagTrue = 1;
    public static final int sizeSmall = 2;
    public static final int sizeMedium = 3;
    public static final int sizeLarge = 4;
    public static final int sizeXLarge = 5;
    public static final int sizeHuge = 6;

    /**
     * modeNone reads entry 0 and modeFill reads entry 1, so this order must stay fixed.
     */
    public static final int[] customAttrs = {
            2130903558,
            2130903907,
    };

    /**
     * flagFalse through sizeHuge map in order onto these seven entries.
     */
    public static final int[] themeAttrs = {
            16842931, 2130903567, 2130903568,
            2130903569, 2130903618, 2130903628, 2130903629,
    };
}
