/*
 * Abstract source of random ints with one process-wide default. defaultImpl is a
 * ThreadLocalRandomSource created when the class loads, and the Default singleton forwards
 * nextBits to it. Default calls getDefaultImpl on each call instead of caching the value, so the
 * order of the two static fields does not matter once loading is done.
 */
package random;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class RandomSource {
    public static final Default Default = new Default(null);
    private static final RandomSource defaultImpl = new ThreadLocalRandomSource();

    public abstract int nextBits();

    public static final RandomSource getDefaultImpl() {
        return defaultImpl;
    }

    // Delegates every call to the platform default implementation.
    public static final class Default extends RandomSource implements Serializable {
        private Default() {
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override // random.RandomSource
        public int nextBits() {
            return getDefaultImpl().nextBits();
        }
    }
}
