/*
 * Inflates or wraps the camera_sheet layout and caches its three child views, typed only as View;
 * inflate can also add the root to a parent before binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tallevan.core.R;

/** View binding for layout camera_sheet. */
public final class CameraSheetBinding {
    private final LinearLayout rootView;
    public final View cameraButton;
    public final View captureButton;
    public final View acceptButton;

    private CameraSheetBinding(LinearLayout rootView) {
        this.rootView = rootView;
        cameraButton = rootView.findViewById(R.id.cameraButton);
        captureButton = rootView.findViewById(R.id.captureButton);
        acceptButton = rootView.findViewById(R.id.acceptButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CameraSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent but not attaching gives the root that parent's layout
        // params; the later addView attaches it once, and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.camera_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CameraSheetBinding bind(View rootView) {
        return new CameraSheetBinding((LinearLayout) rootView);
    }
}
