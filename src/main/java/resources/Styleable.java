/*
 * Re-exports styleable arrays and attribute indexes from the app's R under the names other code
 * reads. The int[] fields list a custom view's attributes for obtainStyledAttributes; the int
 * fields are indexes into the TypedArray that call returns, valid only with their own array.
 */
package resources;

import com.tallevan.core.R;

/** The app's R: custom views' attributes, under the names that the code reads. */
public final class Styleable {
    public static final int[] CircleSeekBar = R.styleable.CircleSeekBar;
    public static final int[] ColorFilterImageButton = R.styleable.ColorFilterImageButton;
    public static final int[] TwoStateImageButton = R.styleable.TwoStateImageButton;
    /**
     * TwoStateImageButton and WarpedTextImageButton keep the prefixed names that R gives them.
     */
    public static final int TwoStateImageButton_checked = R.styleable.TwoStateImageButton_checked;
    public static final int TwoStateImageButton_checkedImage = R.styleable.TwoStateImageButton_checkedImage;
    public static final int TwoStateImageButton_uncheckedImage = R.styleable.TwoStateImageButton_uncheckedImage;
    public static final int[] WarpedTextImageButton = R.styleable.WarpedTextImageButton;
    public static final int WarpedTextImageButton_image = R.styleable.WarpedTextImageButton_image;
    public static final int WarpedTextImageButton_text = R.styleable.WarpedTextImageButton_text;
    public static final int WarpedTextImageButton_textColor = R.styleable.WarpedTextImageButton_textColor;
    public static final int WarpedTextImageButton_textSize = R.styleable.WarpedTextImageButton_textSize;
    /**
     * Short names from here on drop their view prefix: filterColor and filterEnabled index
     * ColorFilterImageButton, the rest CircleSeekBar, so each must be read from a TypedArray built
     * with that array.
     */
    public static final int filterColor = R.styleable.ColorFilterImageButton_filterColor;
    public static final int filterEnabled = R.styleable.ColorFilterImageButton_filterEnabled;
    public static final int maxProgress = R.styleable.CircleSeekBar_maxProgress;
    public static final int pointerColor = R.styleable.CircleSeekBar_pointerColor;
    public static final int pointerRadius = R.styleable.CircleSeekBar_pointerRadius;
    public static final int progress = R.styleable.CircleSeekBar_progress;
    public static final int unreachedColor = R.styleable.CircleSeekBar_unreachedColor;
    public static final int unreachedWidth = R.styleable.CircleSeekBar_unreachedWidth;
    public static final int wheelCanTouch = R.styleable.CircleSeekBar_wheelCanTouch;

    /**
     * No instances.
     */
    private Styleable() {}
}
