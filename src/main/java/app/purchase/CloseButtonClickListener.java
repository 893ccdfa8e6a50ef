/*
 * Turns a View click into a static PurchaseActivity call, pairing the activity captured at
 * construction with the clicked view.
 */
package app.purchase;

import android.view.View;

import com.tallevan.core.ui.purchase.PurchaseActivity;

/**
 * Click handler that forwards the clicked view to PurchaseActivity.finishCanceledRef.
 */
public final class CloseButtonClickListener implements View.OnClickListener {

  public final PurchaseActivity activity;

  public CloseButtonClickListener(PurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    PurchaseActivity.finishCanceledRef(activity, view);
  }
}
