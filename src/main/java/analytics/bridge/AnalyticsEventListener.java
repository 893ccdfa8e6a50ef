/*
 * EventLogger that forwards each event to its bridge, which logs it through whichever logger the
 * bridge holds at that moment.
 */
package analytics.bridge;

import android.os.Bundle;

import eventlog.EventLogger;

public final class AnalyticsEventListener implements EventLogger {

    public final AnalyticsBridge bridge;

    public AnalyticsEventListener(AnalyticsBridge analyticsBridge) {
        this.bridge = analyticsBridge;
    }

    @Override
    public final void logEvent(String name, Bundle bundle) {
        AnalyticsBridge.onAnalyticsEvent(bridge, name, bundle);
    }
}
