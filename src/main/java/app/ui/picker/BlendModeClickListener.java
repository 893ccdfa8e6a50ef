/*
 * Click handler tied to one BlendModeAdapter and one of its holders. Every click is passed, with
 * the clicked view, to BlendModeAdapter.onItemClick, which reports the holder's position.
 */
package app.ui.picker;

import android.view.View;

public final class BlendModeClickListener implements View.OnClickListener {
    public final BlendModeAdapter outer;
    public final BlendModeAdapter.BlendModeViewHolder holder;

    public BlendModeClickListener(BlendModeAdapter outer, BlendModeAdapter.BlendModeViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        BlendModeAdapter.onItemClick(this.outer, this.holder, view);
    }
}
