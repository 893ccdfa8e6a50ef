// Stand-in for the not-served firebase-crashlytics library: its analytics event receiver, named
// here as the code names it. Own code, with only the member that the code calls.
package eventlog;

import android.os.Bundle;

/** Receives an analytics event that the analytics connector reported. */
public interface EventReceiver {
    void onEvent(String name, Bundle params);
}
