/*
 * Connects Crashlytics-side event logging and event handlers to a Firebase Analytics connector
 * that may become available later. Until it arrives, logged events go to the constructor's logger
 * and handlers go to the constructor's source, with handlers also queued. When the deferred
 * connector resolves, AnalyticsAvailableListener calls registerAnalyticsListener. That method
 * registers an AnalyticsMessageListener with the connector, replays the queued handlers into a
 * HandlerEventReceiver and swaps both volatile fields under the object's lock. createEventListener
 * and createListenerRegistrar hand out wrappers that hold the bridge rather than a logger or
 * source.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import eventlog.ConnectorEventLogger;
import eventlog.EventLogger;
import eventlog.HandlerEventReceiver;
import eventlog.TimedEventLogger;
import eventlog.UnavailableEventLogger;

import events.EventHandler;
import events.EventSource;
import events.InactiveEventSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class AnalyticsBridge {

    /**
     * Starts as the constructor's source (an InactiveEventSource by default) and becomes the
     * HandlerEventReceiver once the connector is registered.
     */
    private volatile EventSource analyticsSink;
    /**
     * Guarded by this; holds handlers added while the sink is still inactive so they can be
     * registered on the new receiver.
     */
    private final List<EventHandler> pendingListeners;
    /**
     * Volatile because dispatchEvent reads it without locking, so each event goes to the logger
     * most recently published by registerAnalyticsListener.
     */
    private volatile EventLogger eventListener;
    private final Deferred<AnalyticsConnector> connector;

    public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsConnectorDeferred) {
        this(analyticsConnectorDeferred, new InactiveEventSource(), new UnavailableEventLogger());
    }

    public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsConnectorDeferred, EventSource initialAnalyticsEventsListener, EventLogger initialCrashlyticsEventListener) {
        this.connector = analyticsConnectorDeferred;
        this.analyticsSink = initialAnalyticsEventsListener;
        this.pendingListeners = new ArrayList<>();
        this.eventListener = initialCrashlyticsEventListener;
        // Runs last in the constructor so every field, including pendingListeners, is set before
        // the handler can reach registerAnalyticsListener.
        registerConnectorCallback();
    }

    /**
     * Static entry used by AnalyticsAvailableListener to reach the private registration method.
     */
    public static void onConnectorAvailable(AnalyticsBridge analyticsBridge, Provider provider) {
        analyticsBridge.registerAnalyticsListener(provider);
    }

    /**
     * Static entry used by AnalyticsEventListener to reach the private dispatch method.
     */
    public static void onAnalyticsEvent(AnalyticsBridge analyticsBridge, String name, Bundle bundle) {
        analyticsBridge.dispatchEvent(name, bundle);
    }

    public static void forwardListener(AnalyticsBridge analyticsBridge, EventHandler handler) {
        analyticsBridge.registerListener(handler);
    }

    private void registerConnectorCallback() {
        this.connector.whenAvailable(new AnalyticsAvailableListener(this));
    }

    private void dispatchEvent(String name, Bundle bundle) {
        this.eventListener.logEvent(name, bundle);
    }

    // Handlers registered before the connector is available are kept so they can be replayed later.
    private void registerListener(EventHandler handler) {
        // Shares the lock with the swap in registerAnalyticsListener, so a handler is either
        // queued before the replay or registered on the new receiver after it, never lost between
        // them.
        synchronized (this) {
            if (this.analyticsSink instanceof InactiveEventSource) {
                this.pendingListeners.add(handler);
            }
            this.analyticsSink.registerHandler(handler);
        }
    }

    private void registerAnalyticsListener(Provider provider) {
        Logger.getLogger().debug("AnalyticsConnector now available.");
        // The provider is expected to yield an AnalyticsConnector; any other object fails this
        // cast with ClassCastException.
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) provider.get();
        ConnectorEventLogger connectorEventLogger = new ConnectorEventLogger(analyticsConnector);
        AnalyticsMessageListener analyticsMessageListener = new AnalyticsMessageListener();

        // A null handle means neither origin accepted the listener; the initial source and logger
        // then stay in place and queued handlers remain queued.
        if (tryRegisterListener(analyticsConnector, analyticsMessageListener) != null) {
            Logger.getLogger().debug("Registered Firebase Analytics listener.");
            HandlerEventReceiver handlerEventReceiver = new HandlerEventReceiver();
            // Once the swap is done, events logged through the bridge go to the connector logger
            // wrapped in a TimedEventLogger configured with 500 milliseconds.
            TimedEventLogger timedEventLogger = new TimedEventLogger(connectorEventLogger, 500, TimeUnit.MILLISECONDS);
            // The message listener is already registered but has no receivers yet; anything it
            // gets before the setters below runs is dropped by its null check.
            synchronized (this) {
                Iterator<EventHandler> it = this.pendingListeners.iterator();

                while (it.hasNext()) {
                    handlerEventReceiver.registerHandler(it.next());
                }
                analyticsMessageListener.setOtherListener(handlerEventReceiver);
                analyticsMessageListener.setClxListener(timedEventLogger);
                analyticsSink = handlerEventReceiver;
                eventListener = timedEventLogger;
            }
            return;
        }
        Logger.getLogger().warn("Could not register Firebase Analytics listener; a listener is already registered.");
    }

    // Tries the "clx" origin first and falls back to "crash".
    private static AnalyticsConnector.AnalyticsConnectorHandle tryRegisterListener(AnalyticsConnector analyticsConnector, AnalyticsMessageListener analyticsMessageListener) {
        // Returns the first non-null handle, or null when both origins refuse; the update warning
        // is logged only when the fallback succeeds.
        AnalyticsConnector.AnalyticsConnectorHandle handle = analyticsConnector.registerAnalyticsConnectorListener("clx", analyticsMessageListener);
        if (handle != null) {
            return handle;
        }
        Logger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
        AnalyticsConnector.AnalyticsConnectorHandle fallbackHandle = analyticsConnector.registerAnalyticsConnectorListener("crash", analyticsMessageListener);
        if (fallbackHandle != null) {
            Logger.getLogger().warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
        }
        return fallbackHandle;
    }

    public EventLogger createEventListener() {
        // The returned logger holds the bridge, not the current logger, so calls made after the
        // connector arrives reach the new logger.
        return new AnalyticsEventListener(this);
    }

    public EventSource createListenerRegistrar() {
        return new ForwardingEventSource(this);
    }

}
