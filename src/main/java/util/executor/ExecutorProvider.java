package util.executor;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Holds a lazily created, shared {@link ScheduledExecutorSupplier}.
 */
public class ExecutorProvider {

    private static ScheduledExecutorSupplier supplier;

    /**
     * Returns the shared supplier, creating the default one on first use.
     */
    public static ScheduledExecutorSupplier getSupplier() {
        // Locking on the class makes the null check and first creation atomic, so concurrent
        // callers get one shared supplier.
        synchronized (ExecutorProvider.class) {
            if (supplier == null) {
                supplier = new DefaultExecutorSupplier();
            }
            return supplier;
        }
    }

    public interface ScheduledExecutorSupplier {

        public ScheduledExecutorService getExecutor();
    }
}
