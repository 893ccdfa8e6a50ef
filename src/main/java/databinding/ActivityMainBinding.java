/*
 * Inflates or wraps the activity_main layout and looks up its six child views once, so callers
 * reach them through fields rather than repeated findViewById calls; inflate goes through bind,
 * which casts the root to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevan.core.R;

/** View binding of layout activity_main. */
public final class ActivityMainBinding {
    private final LinearLayout rootView;
    public final Button galleryButton;
    public final Button cameraButton;
    public final Button backgroundsButton;
    public final Button projectsButton;
    public final Button instagramButton;
    public final TextView instagramText;

    /**
     * A lookup whose id is absent under this root yields null, and the field keeps that null.
     */
    private ActivityMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        galleryButton = rootView.findViewById(R.id.galleryButton);
        cameraButton = rootView.findViewById(R.id.cameraButton);
        backgroundsButton = rootView.findViewById(R.id.backgroundsButton);
        projectsButton = rootView.findViewById(R.id.projectsButton);
        instagramButton = rootView.findViewById(R.id.instagramButton);
        instagramText = rootView.findViewById(R.id.instagramText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no parent layout params and is not attached; the caller
        // must add getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        return new ActivityMainBinding((LinearLayout) rootView);
    }
}
