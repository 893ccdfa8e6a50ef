package random;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class Random2 {
    public static final Default Default = new Default(null);
    /**
     * Fixed once when the class initializes; every Default call delegates to this same instance.
     */
    private static final Random2 defaultImpl = new ThreadLocalRandomSource();

    public abstract int nextBits();

    public static final Random2 getDefaultImpl() {
        return defaultImpl;
    }

    // Delegates every call to the platform default implementation.
    public static final class Default extends Random2 implements Serializable {
        private Default() {
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override // random.Random2
        public int nextBits() {
            return getDefaultImpl().nextBits();
        }
    }
}
