// Stand-in for the not-served firebase-crashlytics library: its disabled breadcrumb source, named
// here as the code names it. Own code.
package events;

/** A source that never produces events: handlers registered on it are not kept. */
public class InactiveEventSource implements EventSource {
    @Override
    public void registerHandler(EventHandler handler) {
        // Nothing to hand events to.
    }
}
