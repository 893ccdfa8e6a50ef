/*
 * Lets a static RasterGridFragment method act as a click handler by keeping the fragment in a
 * final field for every click.
 */
package app.colorfilter;

import android.view.View;

/**
 * Forwards clicks and the clicked view to RasterGridFragment.onOwnerClick.
 */
public final class OwnerClickListener implements View.OnClickListener {
    public final RasterGridFragment owner;

    public OwnerClickListener(RasterGridFragment rasterGridFragment) {
        this.owner = rasterGridFragment;
    }

    @Override
    public final void onClick(View view) {
        RasterGridFragment.onOwnerClick(this.owner, view);
    }
}
