package app.colorfilter;

import android.view.View;

/**
 * Forwards clicks and the clicked view to SharingFragment.onInstagramClicked.
 */
public final class TileClickListener implements View.OnClickListener {
    public final SharingFragment menuHolder;

    public TileClickListener(SharingFragment sharingFragment) {
        this.menuHolder = sharingFragment;
    }

    @Override
    public final void onClick(View view) {
        SharingFragment.onInstagramClicked(this.menuHolder, view);
    }
}
