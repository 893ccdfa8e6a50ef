// Stand-in for the not-served firebase-crashlytics library: its logger for when analytics is not
// available, named here as the code names it. Own code.
package eventlog;

import android.os.Bundle;

import logging.Logger;

/** Drops every event: there is no analytics to send it to. */
public class UnavailableEventLogger implements EventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        Logger.getLogger().debug("Analytics is not available; dropped event " + name);
    }
}
