package app.colorfilter;

import android.view.View;

/**
 * Forwards clicks and the clicked view to CropPanelFragment.onOwnerClick.
 */
public final class OwnerClickListener implements View.OnClickListener {
    public final CropPanelFragment owner;

    public OwnerClickListener(CropPanelFragment cropPanelFragment) {
        this.owner = cropPanelFragment;
    }

    @Override
    public final void onClick(View view) {
        CropPanelFragment.onOwnerClick(this.owner, view);
    }
}
