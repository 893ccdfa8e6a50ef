package app.colorfilter;

import androidx.fragment.app.FragmentActivity;

import app.ui.picker.RasterContentAdapter;

/**
 * Picker adapter that reports each tap as a layer and provider pair to the crop panel.
 */
public final class ToolPickerAdapter extends RasterContentAdapter {
    final CropPanelFragment fragment;

    ToolPickerAdapter(CropPanelFragment fragment, FragmentActivity activity) {
        super(activity, fragment);
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);

        // Pairs the fragment's currently selected layer with the provider at the tapped position.
        CropPanelFragment.getCallback(fragment).onLayerSelected(fragment.getSelectedLayer(), getProvider(position));
    }
}
