// Stand-in for the not-served firebase-crashlytics library: its logger that sends events with the
// Crashlytics origin, named here as the code names it. Own code.
package eventlog;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/** Sends each event through the analytics connector under the "clx" origin. */
public class ConnectorEventLogger implements EventLogger {
    private final AnalyticsConnector connector;

    public ConnectorEventLogger(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
