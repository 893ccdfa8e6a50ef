package app.colorfilter;

import android.content.Context;

import app.ui.picker.CustomLayersAdapter;

import com.tallevan.core.ui.edit.utils.ImageProvider;

import java.util.List;

/**
 * Picker adapter that reports a tapped item to the crop panel's callback.
 */
public final class ImagePickerAdapter extends CustomLayersAdapter {
    final RasterGridFragment fragment;

    ImagePickerAdapter(RasterGridFragment fragment, Context ctx, List<ImageProvider> content) {
        super(ctx, content);
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The base handling runs first, then the callback receives a copy of the layer at the same position.
        super.onItemClick(position);

        RasterGridFragment.getCallback(fragment).onImageSelected(getLayer(position).copy());
    }
}
