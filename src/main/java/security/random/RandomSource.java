/*
 * Abstract supplier of a Random; each subclass decides which instance a call returns.
 */
package security.random;

import java.util.Random;

/** Gives the Random that callers draw from. */
public abstract class RandomSource {
    public abstract Random getRandom();
}
