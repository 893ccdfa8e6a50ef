/*
 * Deferred handler that passes the now-available analytics connector provider to the bridge it
 * holds, so the bridge can switch to the live connector.
 */
package analytics.bridge;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class AnalyticsAvailableListener implements Deferred.DeferredHandler {

    public final AnalyticsBridge bridge;

    public AnalyticsAvailableListener(AnalyticsBridge analyticsBridge) {
        this.bridge = analyticsBridge;
    }

    @Override
    public final void handle(Provider provider) {
        AnalyticsBridge.onConnectorAvailable(bridge, provider);
    }
}
