package util.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The supplier that ExecutorProvider makes when none is set: each call gives a new
 * single-thread scheduled executor.
 */
class DefaultExecutorSupplier implements ExecutorProvider.ScheduledExecutorSupplier {
    @Override
    public ScheduledExecutorService getExecutor() {
        return Executors.newSingleThreadScheduledExecutor();
    }
}
