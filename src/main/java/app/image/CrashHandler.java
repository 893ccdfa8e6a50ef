/*
 * An uncaught-exception handler that records each crash in the app preferences and then hands the
 * exception to the handler that was the default when it was constructed.
 */
package app.image;

import app.cache.AppPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  private final AppPreferences prefs;

  private final Thread.UncaughtExceptionHandler defaultHandler;

  public CrashHandler(AppPreferences preferences) {
    prefs = preferences;
    // This captures the default in effect at construction time. It does not track later
    // replacements.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    Intrinsics.checkNotNullParameter(thread, "thread");

    Intrinsics.checkNotNullParameter(throwable, "throwable");

    // The crash is recorded before delegating, because the default handler may end the process.
    prefs.onCrash();

    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, throwable);
    }
  }
}
