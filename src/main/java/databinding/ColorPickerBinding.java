/*
 * Wraps the color_picker layout, so rootView and recyclerView name one and the same object.
 * inflate builds the view unattached, adds it to the parent only when asked (a non-null parent is
 * then needed), and hands it to bind, which casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevan.core.R;

/** View binding for layout color_picker: the list is the root. */
public final class ColorPickerBinding {
    private final RecyclerView rootView;
    public final RecyclerView recyclerView;

    private ColorPickerBinding(RecyclerView rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static ColorPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.color_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ColorPickerBinding bind(View rootView) {
        // A root of any other type throws ClassCastException here.
        return new ColorPickerBinding((RecyclerView) rootView);
    }
}
