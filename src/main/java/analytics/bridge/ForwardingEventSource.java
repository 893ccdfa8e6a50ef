package analytics.bridge;

import events.EventHandler;
import events.EventSource;

/**
 * Event source created by the bridge. Each handler goes to the bridge, which registers it on the
 * source it holds at that moment.
 */
public final class ForwardingEventSource implements EventSource {

    public final AnalyticsBridge bridge;

    public ForwardingEventSource(AnalyticsBridge analyticsBridge) {
        this.bridge = analyticsBridge;
    }

    @Override
    public final void registerHandler(EventHandler handler) {
        AnalyticsBridge.forwardListener(bridge, handler);
    }
}
