/*
 * Runnable example: it launches MainActivity through DartSide, replaces the event handlers with
 * ones that print to standard output, loads one model and runs one 12-token generation, printing
 * each answer.
 */
package com.garvitec.garvitec;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pigeon.llama.ModelConfig;

import plugin.Reply;

/**
 * README's start: launches MainActivity, plays the Dart side for one load and one generation and
 * prints what comes back. Run with mvn test -Dtest=StartExample [-Dmodel=PATH] [-Dprompt=TEXT].
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Rule
    public final DartSide dart = new DartSide();

    @Test
    public void run() {
        // The model path and prompt come from system properties, falling back to the stub model
        // and a fixed sentence.
        String model = System.getProperty("model", DartSide.MODEL);
        String prompt = System.getProperty("prompt", "The quick brown fox jumps over the lazy dog");
        // These replace DartSide's recording handlers, so the events are printed instead of
        // collected.
        dart.messenger.setHandler(DartSide.EVENTS + "onToken", (message, reply) -> print("onToken " + message, reply));
        dart.messenger.setHandler(DartSide.EVENTS + "onDone", (message, reply) -> print("onDone", reply));
        dart.messenger.setHandler(DartSide.EVENTS + "onError", (message, reply) -> print("onError " + message, reply));
        System.out.println("loadModel " + model + " answered " + dart.call("loadModel", new ModelConfig(model, 2L, 2048L, null)));
        System.out.println("generate \"" + prompt + "\" answered " + dart.call("generate", DartSide.generateRequest(prompt, 12)));
        // Finishing the activity here leaves the teardown to the rule's after step.
        dart.controller.get().finish();
    }

    private static void print(String event, Reply reply) {
        System.out.println(event);
        reply.reply(List.of());
    }
}
