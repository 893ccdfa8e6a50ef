/*
 * Runnable that calls PurchaseActivity's static setupAdapterRef with the stored activity and
 * RecyclerView, so adapter setup waits until whoever holds this runnable runs it.
 */
package app.purchase;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevan.core.ui.purchase.PurchaseActivity;

public final class PurchaseRecyclerRunnable implements Runnable {

  public final PurchaseActivity activity;
  public final RecyclerView recyclerView;

  public PurchaseRecyclerRunnable(PurchaseActivity activity, RecyclerView recyclerView) {
    this.activity = activity;
    this.recyclerView = recyclerView;
  }

  @Override
  public final void run() {
    PurchaseActivity.setupAdapterRef(activity, recyclerView);
  }
}
