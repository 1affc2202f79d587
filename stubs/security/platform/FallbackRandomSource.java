// Stands in for the platform random source: hands on to java.util.concurrent.ThreadLocalRandom.
package security.platform;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import security.random.RandomSource;

public final class FallbackRandomSource extends RandomSource {
    @Override
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
