package app.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambda
public final class SecondCallbackRunnable implements Runnable {
  public final Function0<Unit> callback;

  public SecondCallbackRunnable(Function0<Unit> callback) {
    this.callback = callback;
  }

  /**
   * Starts executing the active part of the class' code. This method is called when a thread is
   * started that has been created with a class which implements {@code Runnable}.
   */
  public final void run() {
    // Holds only the callback and hands it to ViewUtils.runSecondCallback when run.
    ViewUtils.runSecondCallback(callback);
  }
}
