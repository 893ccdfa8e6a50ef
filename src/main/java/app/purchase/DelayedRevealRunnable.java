/*
 * Lets PurchaseActivity's static reveal step be passed to anything that runs a Runnable, for the
 * activity fixed at construction.
 */
package app.purchase;

import com.tallevan.core.ui.purchase.PurchaseActivity;

/**
 * Runnable that calls PurchaseActivity.postDelayedRevealRef for the held activity.
 */
public final class DelayedRevealRunnable implements Runnable {

  public final PurchaseActivity activity;

  public DelayedRevealRunnable(PurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    PurchaseActivity.postDelayedRevealRef(activity);
  }
}
