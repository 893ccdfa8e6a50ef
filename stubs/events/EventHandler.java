// Stand-in for the not-served firebase-crashlytics library: its breadcrumb handler, named here as
// the code names it. Own code, with only the member that the stand-ins call.
package events;

import android.os.Bundle;

/** Takes the analytics events that a source hands on. */
public interface EventHandler {
    void handleEvent(String name, Bundle params);
}
