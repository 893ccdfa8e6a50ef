/*
 * Binds a PopupWindow and a fragment to a click handler. RasterGridFragment.onPopupCloseClick
 * receives the popup first, then the fragment, then whichever view was clicked.
 */
package app.colorfilter;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Forwards clicks to RasterGridFragment.onPopupCloseClick with the captured popup and fragment.
 */
public final class PopupCloseClickListener implements View.OnClickListener {
    public final RasterGridFragment editor;
    public final PopupWindow popup;

    public PopupCloseClickListener(PopupWindow popupWindow, RasterGridFragment rasterGridFragment) {
        this.popup = popupWindow;
        this.editor = rasterGridFragment;
    }

    @Override
    public final void onClick(View view) {
        RasterGridFragment.onPopupCloseClick(this.popup, this.editor, view);
    }
}
