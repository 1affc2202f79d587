/*
 * JUnit rule that plays the Dart side of the channels. Before each test it launches MainActivity
 * through Robolectric and installs handlers for the three event channels, recording each event
 * into one ordered list. Host calls go through send, which returns at once, or call, which runs
 * the main looper until the answer arrives. After the test it destroys the activity if the test
 * did not, then drains the looper.
 */
package com.garvitec.garvitec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pigeon.llama.ChatRequest;
import pigeon.llama.GenerateRequest;
import pigeon.llama.ModelConfig;
import pigeon.llama.TemplateChatMessage;

import plugin.BinaryMessenger;
import plugin.Reply;

/**
 * Plays the Dart side in tests (a rule): launches MainActivity as the program does, answers the
 * plug-in's events and sends host API calls. Events and answers are recorded in order.
 */
final class DartSide extends ExternalResource {
    /**
     * A call name is appended to each prefix, such as HOST + "generate".
     */
    static final String HOST = "dev.flutter.pigeon.llama_flutter_android.LlamaHostApi.";
    static final String EVENTS = "dev.flutter.pigeon.llama_flutter_android.LlamaFlutterApi.";
    static final String MODEL = "stubs/model.gguf";

    /**
     * Tests use this to destroy or finish the activity while a generation is running.
     */
    ActivityController<MainActivity> controller;
    BinaryMessenger messenger;
    /** Tokens as sent, "onDone", "onError: message", and "answer" for each answer. */
    final List<String> events = new ArrayList<>();

    @Override
    protected void before() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = controller.get().messenger;
        // Each message is a list, and the token or the error text is its first item.
        messenger.setHandler(EVENTS + "onToken", (message, reply) -> event((String) ((List<?>) message).get(0), reply));
        messenger.setHandler(EVENTS + "onDone", (message, reply) -> event("onDone", reply));
        messenger.setHandler(EVENTS + "onError", (message, reply) -> event("onError: " + ((List<?>) message).get(0), reply));
    }

    private void event(String event, Reply reply) {
        events.add(event);
        // An empty list counts as success in EventReply, so the plug-in sees each event as
        // delivered.
        reply.reply(new ArrayList<>());
    }

    /** Sends a call; the list gets its answer once it comes. */
    List<Object> send(String call, Object... args) {
        List<Object> answer = new ArrayList<>();
        // The callback runs only once the plug-in posts its answer, which is why call drives the
        // looper.
        messenger.send(HOST + call, Arrays.asList(args), reply -> {
            events.add("answer");
            answer.add(reply);
        });
        return answer;
    }

    /** Sends a call and waits for its answer. */
    List<?> call(String call, Object... args) {
        List<Object> answer = send(call, args);
        // Returns the raw reply list, which holds one item for success or three items for an
        // error.
        await(() -> !answer.isEmpty());
        return (List<?>) answer.get(0);
    }

    /** Runs the main looper until the condition holds. */
    void await(BooleanSupplier condition) {
        // Fails the test after 20 seconds rather than looping forever when no answer comes.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle runs the tasks the plug-in posted to the main looper, and yield gives the
            // background generation thread time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    void loadModel(long contextSize) {
        // The null last argument leaves the GPU layer count unset, which LoadModelTask sends as 0.
        call("loadModel", new ModelConfig(MODEL, 2L, contextSize, null));
        // Clears the load's answer so that tests see only the events that follow.
        events.clear();
    }

    static GenerateRequest generateRequest(String prompt, long maxTokens) {
        // Fixed sampling settings, so that only the prompt and the token count vary between tests.
        return new GenerateRequest(prompt, maxTokens, 0.8, 0.95, 40L, 0.05, 1.1, 0.0, 0.0, 5.0, 0L, 1L, 1.0, 1.0, 512L, true);
    }

    static ChatRequest chatRequest(String template, long maxTokens, TemplateChatMessage... messages) {
        return new ChatRequest(Arrays.asList(messages), template, maxTokens, 0.8, 0.95, 40L, 0.05, 1.1, 0.0, 0.0, 5.0, 0L, 1L, 1.0, 1.0, 512L, true);
    }

    /** The tokens streamed so far, joined. */
    String text() {
        StringBuilder text = new StringBuilder();
        for (String event : events) {
            // Drops the answer and end markers, so joining "alpha", " beta" gives "alpha beta".
            if (!event.equals("answer") && !event.equals("onDone") && !event.startsWith("onError")) {
                text.append(event);
            }
        }
        return text.toString();
    }

    @Override
    protected void after() {
        // Tests that already destroyed the activity must not destroy it again.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
