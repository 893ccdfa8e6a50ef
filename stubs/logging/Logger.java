// Stand-in for the not-served firebase-crashlytics library: its internal logger, named here as the
// code names it. Own code, with only the members that the code calls.
package logging;

import android.util.Log;

/** Writes to android.util.Log under one tag. */
public class Logger {
    private static final String TAG = "FirebaseCrashlytics";
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public void debug(String text) {
        Log.d(TAG, text);
    }

    public void warn(String text) {
        Log.w(TAG, text);
    }

    public void verbose(String text) {
        Log.v(TAG, text);
    }
}
