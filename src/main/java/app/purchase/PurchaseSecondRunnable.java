package app.purchase;

import com.tallevan.core.ui.purchase.PurchaseActivity;

/**
 * Runnable that calls PurchaseActivity.postDelayedRevealRef for the held activity.
 */
public final class PurchaseSecondRunnable implements Runnable {

  public final PurchaseActivity activity;

  public PurchaseSecondRunnable(PurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    PurchaseActivity.postDelayedRevealRef(activity);
  }
}
