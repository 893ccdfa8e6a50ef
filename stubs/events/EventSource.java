// Stand-in for the not-served firebase-crashlytics library: its breadcrumb source, named here as
// the code names it. Own code, with only the member that the code calls.
package events;

/** Something that event handlers can be registered on. */
public interface EventSource {
    void registerHandler(EventHandler handler);
}
