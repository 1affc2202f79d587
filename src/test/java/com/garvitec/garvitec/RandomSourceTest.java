/*
 * Checks that the selector's source returns the current thread's ThreadLocalRandom, and that
 * ThreadLocalRandomSource gives each thread its own Random while returning the same one on
 * repeated calls within a thread.
 */
package com.garvitec.garvitec;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import security.random.RandomSourceSelector;
import security.random.ThreadLocalRandomSource;

@RunWith(RobolectricTestRunner.class)
public class RandomSourceTest {
    @Test
    public void selectorTakesThePlatformSourceOnSdk35AndThreadLocalSourceKeepsOneRandomPerThread() throws InterruptedException {
        // The expected object is this thread's ThreadLocalRandom instance.
        assertSame(ThreadLocalRandom.current(), RandomSourceSelector.source.getRandom());

        ThreadLocalRandomSource source = new ThreadLocalRandomSource();
        Random mine = source.getRandom();
        // A second call on the same thread must return the very same object.
        assertSame(mine, source.getRandom());
        Random[] other = new Random[1];
        Thread thread = new Thread(() -> other[0] = source.getRandom());
        thread.start();
        thread.join();
        assertNotNull(other[0]);
        // A Random obtained on another thread must be a different instance.
        assertNotSame(mine, other[0]);
    }
}
