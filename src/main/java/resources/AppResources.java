/*
 * Re-exports string resource ids from the app's R under the names other code reads. Each value is
 * an int id, not the text, so callers resolve it through Resources or getString.
 */
package resources;

import com.tallevan.core.R;

/** The app's R: strings, under the names that the code reads. */
public final class AppResources {
    public static final int backgroundsIcon = R.string.backgroundsIcon;
    public static final int confirm_dialog_message = R.string.confirm_dialog_message;
    public static final int confirm_dialog_title = R.string.confirm_dialog_title;
    public static final int error_saving_image = R.string.error_saving_image;
    public static final int gifIcon = R.string.gifIcon;
    public static final int headerIcon = R.string.headerIcon;
    public static final int introIcon = R.string.introIcon;
    public static final int rastersIcon = R.string.rastersIcon;
    public static final int share_chooser_title = R.string.share_chooser_title;

    /**
     * Private constructor: the class only holds constants.
     */
    private AppResources() {}
}
