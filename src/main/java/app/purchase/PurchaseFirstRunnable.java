package app.purchase;

import com.tallevan.core.ui.purchase.PurchaseActivity;

/**
 * Runnable that calls PurchaseActivity.scrollToLastItemRef for the held activity.
 */
public final class PurchaseFirstRunnable implements Runnable {

  public final PurchaseActivity activity;

  public PurchaseFirstRunnable(PurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    PurchaseActivity.scrollToLastItemRef(activity);
  }
}
