package app.colorfilter;

import androidx.fragment.app.FragmentActivity;

import app.ui.picker.RasterContentAdapter;

/**
 * Picker adapter that reports each tap as a layer and provider pair to the crop panel.
 */
public final class ToolPickerAdapter extends RasterContentAdapter {
    final RasterGridFragment fragment;

    ToolPickerAdapter(RasterGridFragment fragment, FragmentActivity activity) {
        super(activity, fragment);
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);

        // Pairs the tapped item's source with a copy of its provider.
        RasterGridFragment.getCallback(fragment).onSourceImageSelected(getSource(position), getProvider(position).copy());
    }
}
