/*
 * Billing listener that finishes the given PurchaseActivity through its static finishWithOkRef
 * helper once billing reports ready.
 */
package app.purchase;

import app.billing.purchase.BillingManager;

import com.tallevan.core.ui.purchase.PurchaseActivity;

public final class PurchaseDialogCallback implements BillingManager.Listener {

  public final PurchaseActivity activity;

  public PurchaseDialogCallback(PurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onBillingReady() {
    PurchaseActivity.finishWithOkRef(activity);
  }
}
