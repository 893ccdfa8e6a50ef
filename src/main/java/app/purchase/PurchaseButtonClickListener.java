/*
 * Turns a View click into PurchaseActivity's static purchase-start call, pairing the activity
 * captured at construction with the view that was clicked.
 */
package app.purchase;

import android.view.View;

import com.tallevan.core.ui.purchase.PurchaseActivity;

/**
 * Click handler that forwards the clicked view to PurchaseActivity.startPurchaseRef.
 */
public final class PurchaseButtonClickListener implements View.OnClickListener {

  public final PurchaseActivity activity;

  public PurchaseButtonClickListener(PurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    PurchaseActivity.startPurchaseRef(activity, view);
  }
}
