/*
 * Binds the switch_layout views, which inflate adds straight into the given parent, so the parent
 * itself becomes the root. bind then finds the thumb and the two icons by id under whatever view
 * it gets.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallevan.core.R;

/** View binding for layout switch_layout (a merge layout: its views go into the parent). */
public final class SwitchBinding {
    private final View rootView;
    public final View thumb;
    public final ImageView leftIcon;
    public final ImageView rightIcon;

    private SwitchBinding(View rootView, View thumb, ImageView leftIcon, ImageView rightIcon) {
        this.rootView = rootView;
        this.thumb = thumb;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    public View getRoot() {
        return rootView;
    }

    public static SwitchBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The two-argument inflate attaches to the parent, which a merge layout needs; parent must
        // not be null.
        inflater.inflate(R.layout.switch_layout, parent);
        return bind(parent);
    }

    public static SwitchBinding bind(View rootView) {
        return new SwitchBinding(rootView, rootView.findViewById(R.id.thumb),
                rootView.findViewById(R.id.left_icon), rootView.findViewById(R.id.right_icon));
    }
}
