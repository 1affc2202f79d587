/*
 * Builds one prompt string from chat messages. Each message fills the turn pattern with its role
 * and content, in list order, and a fixed assistant opening is appended at the end.
 * TemplateRegistry holds the instances, and GenerateTask calls format on them.
 */
package pigeon.llama;

import java.util.ArrayList;

/**
 * A built-in chat format: each message becomes one turn (role, then content), and the prompt ends
 * with the assistant's opening so that the model answers next.
 */
public final class BuiltInChatTemplate implements ChatTemplate {
   public final String name;
   /** Format of one turn: %1$s is the role, %2$s the content. */
   public final String turn;
   public final String assistantOpening;

   public BuiltInChatTemplate(String name, String turn, String assistantOpening) {
      this.name = name;
      this.turn = turn;
      this.assistantOpening = assistantOpening;
   }

   @Override
   public String format(ArrayList messages) {
      StringBuilder prompt = new StringBuilder();
      for (Object item : messages) {
         TemplateChatMessage message = (TemplateChatMessage) item;
         prompt.append(String.format(turn, message.role, message.content));
      }
      // The opening is appended even when the list is empty, so an empty chat yields just the
      // opening.
      return prompt.append(assistantOpening).toString();
   }

   @Override
   public String getName() {
      return name;
   }
}
