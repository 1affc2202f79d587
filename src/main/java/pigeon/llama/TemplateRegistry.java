/*
 * Holds the chat templates by lower-case name. GenerateTask reads customTemplates under the lock
 * and falls back to the fixed built-in map.
 */
package pigeon.llama;

import java.util.HashMap;
import java.util.Map;

/** Chat templates by lower-case name; a custom template is found before a built-in one. */
public final class TemplateRegistry {
   /**
    * Guards customTemplates, which is a plain HashMap changed by registrations and read by
    * generations.
    */
   public static final Object lock = new Object();
   public static final Map<String, ChatTemplate> customTemplates = new HashMap<>();
   /**
    * Map.of is immutable. Each pattern takes the role first and the content second through its two
    * %s, so chatml with user and "Hi" gives "<|im_start|>user\nHi<|im_end|>\n".
    */
   public static final Map<String, ChatTemplate> builtInTemplates = Map.of(
         "chatml", new BuiltInChatTemplate("chatml", "<|im_start|>%s\n%s<|im_end|>\n", "<|im_start|>assistant\n"),
         "llama3", new BuiltInChatTemplate("llama3", "<|start_header_id|>%s<|end_header_id|>\n\n%s<|eot_id|>", "<|start_header_id|>assistant<|end_header_id|>\n\n"),
         "phi3", new BuiltInChatTemplate("phi3", "<|%s|>\n%s<|end|>\n", "<|assistant|>\n"));
}
