/*
 * Checks that launching MainActivity registers every host channel, answers simple queries, and
 * removes the handlers when the activity is destroyed.
 */
package com.garvitec.garvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final DartSide dart = new DartSide();

    @Test
    public void launchServesEveryHostChannelUntilDestroyed() {
        long channels = dart.messenger.handlers.keySet().stream().filter(name -> name.startsWith(DartSide.HOST)).count();
        // Thirteen host calls are expected to be served.
        assertEquals(13, channels);
        assertEquals(List.of(false), dart.call("isModelLoaded"));
        assertEquals(List.of(List.of("chatml", "llama3", "phi3")), dart.call("getSupportedTemplates"));

        dart.controller.destroy();
        // After destroy no handler answers, so the reply is null.
        assertNull(dart.call("isModelLoaded"));
    }
}
