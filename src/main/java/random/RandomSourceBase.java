package random;

import java.util.Random;

/**
 * A RandomSource whose bits come from the java.util.Random that currentRandom returns.
 */
public abstract class RandomSourceBase extends RandomSource {
    public abstract Random currentRandom();

    @Override // random.RandomSource
    public int nextBits() {
        return currentRandom().nextInt();
    }
}
