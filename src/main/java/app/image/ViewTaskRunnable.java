package app.image;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambda
public final class ViewTaskRunnable implements Runnable {
  public final View view;
  public final long delayMillis;
  public final Function0<Unit> callback;

  public ViewTaskRunnable(View view, long delayMillis, Function0<Unit> callback) {
    this.view = view;
    this.delayMillis = delayMillis;
    this.callback = callback;
  }

  /**
   * Starts executing the active part of the class' code. This method is called when a thread is
   * started that has been created with a class which implements {@code Runnable}.
   */
  public final void run() {
    // Forwards the view, delay and callback fixed at construction to ViewUtils.runViewTask.
    ViewUtils.runViewTask(view, delayMillis, callback);
  }
}
