/*
 * Linear layout manager whose vertical scrolling can be switched off and whose programmatic smooth
 * scrolls run at a fixed physical speed. canScrollVertically answers false while scrollEnabled is
 * false, which stops user drags. smoothScrollToPosition drives the single DpiSmoothScroller built
 * in the constructor and does not check scrollEnabled.
 */
package com.tallevan.core.ui.purchase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class PurchaseLayoutManager  extends LinearLayoutManager {
    private final LinearSmoothScroller smoothScroller;
    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state, int position) {
        // The same scroller instance is retargeted and restarted on each call, so the speed given
        // to the constructor applies to every smooth scroll.
        this.smoothScroller.setTargetPosition(position);
        this.startSmoothScroll(this.smoothScroller);
    }

    public PurchaseLayoutManager(@NonNull Context context, final float millisecondsPerInch) {
        super(context);
        this.smoothScroller = new DpiSmoothScroller(millisecondsPerInch, context);
    }

}
