/*
 * Receives connector messages, extracts the event name and params from each, and routes them by
 * the params' origin key to one of two receivers. The bridge sets both receivers.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import eventlog.EventReceiver;

import java.util.Locale;

import logging.Logger;

class AnalyticsMessageListener implements AnalyticsConnector.AnalyticsConnectorListener {

    private EventReceiver otherListener;
    private EventReceiver clxListener;

    /**
     * Receivers stay null until the bridge sets them after registration, so events arriving before
     * then are silently dropped.
     */
    private static void dispatchEvent(EventReceiver receiver, String name, Bundle bundle) {
        if (receiver == null) {
            return;
        }
        receiver.onEvent(name, bundle);
    }

    // Events whose origin is "clx" go to the clx listener, all others to the other listener.
    private void routeEvent(String name, Bundle bundle) {
        // E.g. params with _o equal to "clx" go to clxListener, while a missing _o gives null,
        // which fails equals, so the event goes to otherListener.
        dispatchEvent("clx".equals(bundle.getString("_o")) ? this.clxListener : this.otherListener, name, bundle);
    }

    @Override
    public void onMessageTriggered(int id, Bundle bundle) {
        Logger.getLogger().verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", new Object[]{Integer.valueOf(id), bundle}));
        if (bundle == null) {
            return;
        }
        // Messages without a name are ignored; missing params become an empty Bundle so routing
        // can read the origin key safely.
        String string = bundle.getString("name");
        if (string != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            routeEvent(string, params);
        }
    }

    public void setOtherListener(EventReceiver receiver) {
        this.otherListener = receiver;
    }

    public void setClxListener(EventReceiver receiver) {
        this.clxListener = receiver;
    }
}
