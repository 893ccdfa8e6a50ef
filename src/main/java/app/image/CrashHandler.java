package app.image;

import app.cache.ErrorReporter;
import e8.k_2;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  private final ErrorReporter prefs;

  private final Thread.UncaughtExceptionHandler defaultHandler;

  public CrashHandler(ErrorReporter _pref) {
    prefs = _pref;
    // Captured once at construction, so handlers installed later are not chained.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    k_2.e(thread, "thread");

    k_2.e(throwable, "throwable");

    // Runs before delegation, since the default handler may end the process.
    prefs.onCrash();

    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, throwable);
    }
  }
}
