/*
 * Shows five crop presets, each a width-to-height factor, and reports the chosen factor to the
 * hosting activity as a CropListener. onViewCreated builds the map from each button view to its
 * params, takes the activity as listener, then selects the button whose factor equals the starting
 * one. Every selection goes through onClick, which dims the previous button, highlights the new
 * one and notifies the listener.
 */
package app.colorfilter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CropFragment extends Fragment implements View.OnClickListener {
    private final float initialCropFactor;
    private float selectedCropFactor;
    private CropListener listener;
    /**
     * Keyed by button view; HashMap iteration order is unspecified, so the loops over it visit the
     * buttons in no fixed order.
     */
    private final Map<View, CropButtonParams> cropButtons = new HashMap<>();
    private LinearLayout selectedView;

    /**
     * A factor of 0 means free proportions, and only then do the buttons stay clickable.
     */
    public CropFragment() { this(0); }

    public CropFragment(float initialCropFactor) {
        super(R.layout.fragment_crop);

        this.initialCropFactor = initialCropFactor;
    }

    private void setupCropButtons(View v) {
        // The free button reuses initialCropFactor, so at 1.0 it shares its factor with the 1:1
        // button.
        cropButtons.put(v.findViewById(R.id.crop_free_proportions), new CropButtonParams(R.drawable.ic_crop_free, "custom", initialCropFactor));
        // Factors are width over height: 9/16 = 0.5625, 4/5 = 0.8, 3/2 = 1.5.
        cropButtons.put(v.findViewById(R.id.crop_9x16), new CropButtonParams(R.drawable.ic_crop_portrait, "story", 9.0f / 16.0f));
        cropButtons.put(v.findViewById(R.id.crop_4x5), new CropButtonParams(R.drawable.ic_crop_portrait, "4:5", 4.0f / 5.0f));
        cropButtons.put(v.findViewById(R.id.crop_1x1), new CropButtonParams(R.drawable.ic_crop_square, "1:1", 1.0f));
        cropButtons.put(v.findViewById(R.id.crop_3x2), new CropButtonParams(R.drawable.ic_crop_landscape, "3:2", 3.0f / 2.0f));

        for (View button : cropButtons.keySet()) {
            CropButtonParams buttonParams = cropButtons.get(button);
            ((ImageView)button.findViewById(R.id.crop_icon)).setImageResource(buttonParams.getDrawableRes());
            ((TextView)button.findViewById(R.id.crop_name)).setText(buttonParams.getName());
            button.setOnClickListener(this);
            // Every button starts dimmed; onClick raises the chosen one to full opacity.
            button.setAlpha(0.3f);

            // buttons stay clickable only when the fragment starts with a free crop factor
            boolean allowCustomCrop = initialCropFactor == 0;
            if (!allowCustomCrop) {
                button.setClickable(false);
                button.setFocusable(false);
            }
        }
    }

    /**
     * Calls onClick for each button whose factor equals the starting one; onClick returns early
     * for the view already selected, and when two buttons match, the one visited last stays
     * selected.
     */
    public void selectCurrentCrop() {
        for (View v : cropButtons.keySet()) {
            if (cropButtons.get(v).getCropFactor() == initialCropFactor) {
                onClick(v);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The buttons are set up first because the selection loop below reads the map, and the
        // listener is assigned before any selection because onClick calls it.
        setupCropButtons(view);

        // The activity must implement CropListener, or this cast throws ClassCastException.
        listener = (CropListener) getActivity();

        selectedCropFactor = initialCropFactor;

        View selectedView = null;
        for (View button : cropButtons.keySet()) {
            // Stops at the first match in HashMap order, so with a starting factor of 1.0 either
            // the free or the 1:1 button may end up selected.
            if (selectedCropFactor == cropButtons.get(button).getCropFactor()) {
                selectedView = button;
                break;
            }
        }
        if (selectedView != null) {
            onClick(selectedView);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the highlighted button again does nothing, so the listener hears only actual
        // changes.
        if (selectedView == v) {
            return;
        }
        selectedCropFactor = cropButtons.get(v).getCropFactor();

        if (selectedView != null) {
            selectedView.setAlpha(0.3f);
            selectedView.setSelected(false);
        }

        selectedView = (LinearLayout)v;
        selectedView.setAlpha(1.0f);
        selectedView.setSelected(true);

        listener.onCropFactorChanged(selectedCropFactor);
    }

    /**
     * A callback for receiving crop factor change updates.
     */
    public interface CropListener {
        /**
         * Signals current crop factor change.
         * @param factor New factor value (for example 16:9 = 1.77(7))
         */
        public void onCropFactorChanged(float factor);
    }

    /**
     * Display data for one button: icon resource, label and factor.
     */
    private static final class CropButtonParams {
        private int drawable;
        private String name;
        private float cropFactor;

        /**
         * Specifies how to display crop button.
         *
         * @param drawable an int resource for the button icon
         * @param name name of the button text
         * @param cropFactor the crop factor value
         */
        public CropButtonParams(int drawable, String name, float cropFactor) {
            this.drawable = drawable;
            this.name = name;
            this.cropFactor = cropFactor;
        }


        public final float getCropFactor() {
            return cropFactor;
        }

        public final int getDrawableRes() {
            return drawable;
        }

        public final String getName() {
            return name;
        }

        /**
         * Compares all three fields; Float.compare treats NaN as equal to itself and 0.0f as
         * different from -0.0f, which agrees with floatToIntBits in hashCode.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof CropFragment.CropButtonParams)) {
                return false;
            } else {
                CropFragment.CropButtonParams params = (CropFragment.CropButtonParams)other;
                if (this.drawable != params.drawable) {
                    return false;
                } else if (!Objects.equals(this.name, params.name)) {
                    return false;
                } else {
                    return Float.compare(this.cropFactor, params.cropFactor) == 0;
                }
            }
        }

        /**
         * Combines the fields as (drawable * 31 + name hash) * 31 + float bits; name must not be
         * null here.
         */
        public int hashCode() {
            int result = this.drawable;
            result = (result * 31 + this.name.hashCode()) * 31;
            return result + Float.floatToIntBits(this.cropFactor);
        }

        public String toString() {
            return "CropButtonParams(drawable=" + this.drawable + ", name=" + this.name + ", cropFactor=" + this.cropFactor + ')';
        }
    }
}
