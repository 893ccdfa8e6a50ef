/*
 * Wraps the item_raster_color layout: a FrameLayout root holding the colorImage view found by id.
 * Both inflate overloads inflate the layout unattached, add it to the parent only when asked, and
 * pass the root to bind, which casts it and looks the image up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.tallevan.core.R;

/** View binding for layout item_raster_color. */
public final class ItemRasterColorBinding {
    private final FrameLayout rootView;
    public final AppCompatImageView colorImage;

    private ItemRasterColorBinding(FrameLayout rootView, AppCompatImageView colorImage) {
        this.rootView = rootView;
        this.colorImage = colorImage;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes get no parent LayoutParams and the view stays
     * unattached.
     */
    public static ItemRasterColorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemRasterColorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_raster_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemRasterColorBinding bind(View rootView) {
        return new ItemRasterColorBinding((FrameLayout) rootView, rootView.findViewById(R.id.color_image));
    }
}
