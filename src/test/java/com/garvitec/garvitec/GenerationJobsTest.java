/*
 * Drives generate and generateChat through DartSide and checks the order in which Dart sees the
 * tokens, onDone or onError, and the answer. It also covers refusal without a model, the lookup of
 * built-in and custom templates, stopping a generation, and destroying the activity mid-stream.
 */
package com.garvitec.garvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pigeon.llama.TemplateChatMessage;

@RunWith(RobolectricTestRunner.class)
public class GenerationJobsTest {
    @Rule
    public final DartSide dart = new DartSide();

    @Test
    public void generateStreamsTokensThenDoneThenTheAnswer() {
        dart.loadModel(512);
        // The expected five tokens repeat the prompt's words in a cycle, each after the first with
        // a leading space.
        assertEquals(Collections.singletonList(null), dart.call("generate", DartSide.generateRequest("alpha beta gamma", 5)));
        assertEquals(List.of("alpha", " beta", " gamma", " alpha", " beta", "onDone", "answer"), dart.events);
    }

    @Test
    public void generatingWithoutAModelIsRefused() {
        // The error message sits at index 1 of the three-item error list.
        assertEquals("Model not loaded", dart.call("generate", DartSide.generateRequest("hi", 5)).get(1));
        assertEquals("Model not loaded", dart.call("generateChat",
                DartSide.chatRequest("chatml", 5, new TemplateChatMessage("user", "hi"))).get(1));
    }

    @Test
    public void generateChatFormatsWithTheNamedTemplate() {
        dart.loadModel(512);
        // The chatml prompt holds exactly six whitespace-separated words, and six tokens echo
        // them, joined with spaces, ending with "<|im_start|>assistant".
        dart.call("generateChat", DartSide.chatRequest("ChatML", 6,
                new TemplateChatMessage("system", "Be brief"), new TemplateChatMessage("user", "Hi")));
        assertEquals("<|im_start|>system Be brief<|im_end|> <|im_start|>user Hi<|im_end|> <|im_start|>assistant", dart.text());

        dart.events.clear();
        // Registered as "Brackets" but requested as "brackets", so the lookup has to ignore case;
        // formatting "Hello" is expected to give "[Hello]".
        dart.call("registerCustomTemplate", "Brackets", "[{user}]");
        dart.call("generateChat", DartSide.chatRequest("brackets", 1, new TemplateChatMessage("user", "Hello")));
        dart.call("unregisterCustomTemplate", "Brackets");
        assertEquals("[Hello]", dart.text());
    }

    @Test
    public void unknownTemplateSendsOnErrorAndAnswersTheError() {
        dart.loadModel(512);
        List<?> answer = dart.call("generateChat", DartSide.chatRequest("nope", 5, new TemplateChatMessage("user", "Hi")));
        assertEquals("Unknown template: nope", answer.get(1));
        // onError comes before the answer because both are posted in that order.
        assertEquals(List.of("onError: Unknown template: nope", "answer"), dart.events);
    }

    @Test
    public void stopEndsTheStreamEarly() {
        // A huge context and token budget keep the generation running long enough to be stopped
        // mid-stream.
        dart.loadModel(1_000_000);
        List<Object> generation = dart.send("generate", DartSide.generateRequest("a b c", 100_000));
        dart.await(() -> !dart.events.isEmpty());

        assertEquals(Collections.singletonList(null), dart.call("stop"));
        dart.await(() -> !generation.isEmpty());
        assertTrue(dart.events.contains("onDone"));
        // Far fewer than 100,000 tokens means the stop took effect well before the budget ran out.
        assertTrue(dart.events.size() < 10_000);

        dart.events.clear();
        // This only passes if the stop request is cleared for the next generation.
        dart.call("generate", DartSide.generateRequest("x y", 2));
        assertEquals("x y", dart.text());
    }

    @Test
    public void destroyDuringGenerationEndsItAndRemovesTheHandlers() {
        dart.loadModel(1_000_000);
        List<Object> generation = dart.send("generate", DartSide.generateRequest("a b c", 100_000));
        dart.await(() -> !dart.events.isEmpty());

        // Destroying the activity is expected to end the running generation, which still sends
        // onDone and its answer.
        dart.controller.destroy();
        dart.await(() -> !generation.isEmpty());
        assertTrue(dart.events.contains("onDone"));
        assertTrue(dart.events.size() < 10_000);
        // Once the handlers are removed, the call's reply is null instead of a list.
        assertNull(dart.call("generate", DartSide.generateRequest("a", 1)));
    }
}
