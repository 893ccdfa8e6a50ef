/*
 * Defers PurchaseActivity's static scroll step until the runnable runs, for the one activity fixed
 * at construction.
 */
package app.purchase;

import com.tallevan.core.ui.purchase.PurchaseActivity;

/**
 * Runnable that calls PurchaseActivity.scrollToLastItemRef for the held activity.
 */
public final class ScrollToLastItemRunnable implements Runnable {

  public final PurchaseActivity activity;

  public ScrollToLastItemRunnable(PurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    PurchaseActivity.scrollToLastItemRef(activity);
  }
}
