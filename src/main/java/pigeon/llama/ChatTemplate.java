/*
 * Contract for chat formats: format builds one prompt from the messages, and getName reports the
 * format's name.
 */
package pigeon.llama;

import java.util.ArrayList;

/** Turns a list of TemplateChatMessage into one prompt. */
public interface ChatTemplate {
   String format(ArrayList messages);

   String getName();
}
