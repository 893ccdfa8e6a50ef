package random;

import java.util.Random;

/**
 * A Random2 whose bits come from the java.util.Random that currentRandom returns.
 */
public abstract class RandomSourceBase extends Random2 {
    public abstract Random currentRandom();

    @Override // random.Random2
    public int nextBits() {
        return currentRandom().nextInt();
    }
}
