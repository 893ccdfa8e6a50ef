package app.resources;

import com.tallevan.core.R;

/** The app's R: the sharing panel's icon and title, under the names that the code reads. */
public final class Misc {
    public static final int sharingIcon = R.drawable.sharing_icon;
    public static final int sharingTitle = R.drawable.ic_share;

    private Misc() {}
}
