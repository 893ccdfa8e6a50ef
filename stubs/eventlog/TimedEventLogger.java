// Stand-in for the not-served firebase-crashlytics library: its blocking analytics event logger,
// named here as the code names it. Own code.
package eventlog;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends each event through the logger it wraps, then waits, at most the given time, until the
 * connector reports an event back through onEvent.
 */
public class TimedEventLogger implements EventLogger, EventReceiver {
    private final EventLogger logger;
    private final int timeout;
    private final TimeUnit unit;
    private volatile CountDownLatch reported;

    public TimedEventLogger(ConnectorEventLogger logger, int timeout, TimeUnit unit) {
        this.logger = logger;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public synchronized void logEvent(String name, Bundle params) {
        reported = new CountDownLatch(1);
        logger.logEvent(name, params);
        try {
            reported.await(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        reported = null;
    }

    @Override
    public void onEvent(String name, Bundle params) {
        CountDownLatch latch = reported;
        if (latch != null) {
            latch.countDown();
        }
    }
}
