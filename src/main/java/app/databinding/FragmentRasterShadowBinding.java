/*
 * Gives typed fields for the shadow panel's size, blur and opacity seek bars and its angle
 * control, found once when the binding is built from an inflated or existing root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tallevan.core.R;
import com.tallevan.core.view.CircleSeekBar;

/** View binding for layout fragment_raster_shadow. */
public final class FragmentRasterShadowBinding {
    private final View rootView;
    public final SeekBar sizeSeekBar;
    public final SeekBar blurSeekBar;
    public final SeekBar opacitySeekBar;
    public final CircleSeekBar angleSeekBar;

    private FragmentRasterShadowBinding(View rootView) {
        this.rootView = rootView;
        sizeSeekBar = rootView.findViewById(R.id.sizeSeekBar);
        blurSeekBar = rootView.findViewById(R.id.blurSeekBar);
        opacitySeekBar = rootView.findViewById(R.id.opacitySeekBar);
        // The angle control is a CircleSeekBar rather than a SeekBar, so a view of another type
        // under this id fails with ClassCastException.
        angleSeekBar = rootView.findViewById(R.id.angleSeekBar);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentRasterShadowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent to get its layout params, and adds the view only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_raster_shadow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRasterShadowBinding bind(View rootView) {
        return new FragmentRasterShadowBinding(rootView);
    }
}
