/*
 * A RandomSource whose getRandom() returns the object held in randomHolder, cast to Random.
 */
package security.random;

import java.util.Random;

import support.ValueHolder;

public final class ThreadLocalRandomSource extends RandomSource {

    public final ValueHolder randomHolder = new ValueHolder(1);
    
    @Override
    public final Random getRandom() {
        return (Random) randomHolder.get();
    }
    
}
