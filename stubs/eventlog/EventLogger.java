// Stand-in for the not-served firebase-crashlytics library: its analytics event logger, named here
// as the code names it. Own code, with only the member that the code calls.
package eventlog;

import android.os.Bundle;

/** Sends an analytics event. */
public interface EventLogger {
    void logEvent(String name, Bundle params);
}
