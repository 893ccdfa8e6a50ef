// Stand-in for the not-served firebase-crashlytics library: its receiver that turns analytics
// events into breadcrumbs, named here as the code names it. Own code.
package eventlog;

import android.os.Bundle;

import events.EventHandler;
import events.EventSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each event that it receives to every handler registered on it. */
public class HandlerEventReceiver implements EventReceiver, EventSource {
    private final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void registerHandler(EventHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        for (EventHandler handler : handlers) {
            handler.handleEvent(name, params);
        }
    }
}
