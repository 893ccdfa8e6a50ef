/*
 * Re-exports drawable ids from the app's R under the names other code reads. Several names do not
 * match their drawables: enterAnim is ic_editor, exitAnim is ic_share and textExitAnim is ic_done,
 * all plain drawables despite the Anim names.
 */
package resources;

import com.tallevan.core.R;

/** The app's R: the editor's toolbar icons and titles, and source icons, under the names that the code reads. */
public final class ResourceIds {
    public static final int customIcon = R.drawable.custom_icon;
    public static final int customIconLocked = R.drawable.custom_icon_locked;
    /**
     * BrushPanelState returns this from getEnterAnim.
     */
    public static final int enterAnim = R.drawable.ic_editor;
    public static final int exitAnim = R.drawable.ic_share;
    public static final int ic_additional_controls = R.drawable.ic_additional_controls;
    public static final int ic_apply = R.drawable.ic_apply;
    public static final int ic_apply_locked = R.drawable.ic_apply_locked;
    public static final int ic_content_action = R.drawable.ic_content_action;
    public static final int ic_thumbnail = R.drawable.ic_thumbnail;
    public static final int savedIcon = R.drawable.saved_icon;
    public static final int shareIcon = R.drawable.share_icon;
    public static final int shareIconBackground = R.drawable.share_icon_background;
    public static final int shareIconLocked = R.drawable.share_icon_locked;
    public static final int textCreationIcon = R.drawable.text_creation_icon;
    /**
     * AspectRatioState and BrushPanelState return this from getExitAnim, so their exit id is the
     * ic_done drawable.
     */
    public static final int textExitAnim = R.drawable.ic_done;
    public static final int thumbnail_background = R.drawable.thumbnail_background;

    private ResourceIds() {}
}
