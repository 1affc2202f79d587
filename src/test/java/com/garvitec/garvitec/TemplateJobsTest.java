/*
 * Drives custom chat templates through the DartSide rule as Dart would: registering and removing
 * names, listing supported templates, and chatting under a custom template. Each reply is a list
 * holding the result first.
 */
package com.garvitec.garvitec;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pigeon.llama.TemplateChatMessage;

@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {
    @Rule
    public final DartSide dart = new DartSide();

    @Test
    public void customTemplatesJoinTheSortedListOnceAndLeaveIt() {
        dart.call("registerCustomTemplate", "Zephyr", "<|user|>{user}");
        dart.call("registerCustomTemplate", "chatml", "{user}");
        // Names come back lowercased and sorted, and chatml, already built in, is listed once even
        // though it was registered again.
        assertEquals(List.of("chatml", "llama3", "phi3", "zephyr"), dart.call("getSupportedTemplates").get(0));

        // Removal ignores case, and dropping the custom chatml keeps the built-in one listed.
        dart.call("unregisterCustomTemplate", "ZEPHYR");
        dart.call("unregisterCustomTemplate", "chatml");
        assertEquals(List.of("chatml", "llama3", "phi3"), dart.call("getSupportedTemplates").get(0));
    }

    @Test
    public void customTemplateUnderABuiltInNameReplacesItForChat() {
        dart.loadModel(512);
        dart.call("registerCustomTemplate", "ChatML", "<{user}>");
        dart.call("generateChat", DartSide.chatRequest("chatml", 1, new TemplateChatMessage("user", "hi")));
        dart.call("unregisterCustomTemplate", "chatml");
        // This is read after unregistering, yet the chat already used the custom <{user}>, so hi
        // became <hi>.
        assertEquals("<hi>", dart.text());
    }

    @Test
    public void unregisteringAMissingNameSucceedsAndChangesNothing() {
        // A success with no value comes back as a one-element list holding null.
        assertEquals(Collections.singletonList(null), dart.call("unregisterCustomTemplate", "missing"));
        assertEquals(List.of("chatml", "llama3", "phi3"), dart.call("getSupportedTemplates").get(0));
    }
}
