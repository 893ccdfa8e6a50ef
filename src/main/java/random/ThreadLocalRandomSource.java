/*
 * Supplies currentRandom from a Storage object's get(), cast to Random; a null result fails the
 * Kotlin null check with the message implStorage.get().
 */
package random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSourceBase {
    private final Storage storage = new Storage();

    @Override // random.RandomSourceBase
    public Random currentRandom() {
        Object obj = this.storage.get();
        Intrinsics.checkNotNullExpressionValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
