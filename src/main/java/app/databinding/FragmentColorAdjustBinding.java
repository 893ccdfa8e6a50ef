/*
 * Gives typed fields for the six adjustment buttons and the TextViewSeekBar, looked up once;
 * inflate creates the layout and can attach it, while bind wraps a view already inflated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallevan.core.R;
import com.tallevan.core.view.TextViewSeekBar;

/** View binding for layout fragment_color_adjust. */
public final class FragmentColorAdjustBinding {
    private final View rootView;
    public final ImageView alphaButton;
    public final ImageView brightnessButton;
    public final ImageView hueButton;
    public final ImageView greenButton;
    public final ImageView blueButton;
    public final ImageView redButton;
    public final TextViewSeekBar seekBar;

    /**
     * The lookups happen here rather than in bind, so every way of building the binding fills the
     * fields, and ids that are not found stay null.
     */
    private FragmentColorAdjustBinding(View rootView) {
        this.rootView = rootView;
        alphaButton = rootView.findViewById(R.id.adj_alpha);
        brightnessButton = rootView.findViewById(R.id.adj_brightness);
        hueButton = rootView.findViewById(R.id.adj_hue);
        greenButton = rootView.findViewById(R.id.adj_green_level);
        blueButton = rootView.findViewById(R.id.adj_blue_level);
        redButton = rootView.findViewById(R.id.adj_red_level);
        seekBar = rootView.findViewById(R.id.adjustment_seek_bar);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentColorAdjustBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params for
        // the parent's type without adding the view yet.
        View root = inflater.inflate(R.layout.fragment_color_adjust, parent, false);
        if (attachToParent) {
            // A true flag with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentColorAdjustBinding bind(View rootView) {
        return new FragmentColorAdjustBinding(rootView);
    }
}
