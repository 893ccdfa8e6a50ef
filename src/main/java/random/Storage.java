package random;

import java.util.Random;

/**
 * Holds one java.util.Random per thread, made on the thread's first read.
 */
final class Storage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
