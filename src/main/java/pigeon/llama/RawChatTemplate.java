/*
 * Formats a chat by applying one template string to each message in turn. The role's placeholder
 * ({user}, {assistant} or {system}) is replaced everywhere by the message content, and the results
 * are concatenated in message order. An empty list gives an empty string.
 */
package pigeon.llama;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.StringsKt;

public final class RawChatTemplate implements ChatTemplate {
   public final String name;
   public final String template;

   public RawChatTemplate(String name, String template) {
      this.name = name;
      this.template = template;
   }

   @Override
   public String format(ArrayList messages) {
      StringBuilder result = new StringBuilder();
      Iterator iterator = messages.iterator();

      while(iterator.hasNext()) {
         TemplateChatMessage message = (TemplateChatMessage)iterator.next();
         String role = message.role;
         String text = message.content;
         String pattern = this.template;
         byte roleIndex = -1;
         int roleHash = role.hashCode();
         // Each hash constant is confirmed by an equals check on the role string, so a colliding
         // role still stays at -1. Matching is case-sensitive.
         if (roleHash != -887328209) {
            if (roleHash != 3599307) {
               if (roleHash == 1429828318 && role.equals("assistant")) {
                  roleIndex = 1;
               }
            } else if (role.equals("user")) {
               roleIndex = 0;
            }
         } else if (role.equals("system")) {
            roleIndex = 2;
         }

         // Only the role's own placeholder is filled, so template "<{user}>" on a system message
         // yields "<{user}>" unchanged. Unknown roles are logged and filled as user.
         if (roleIndex != 0) {
            if (roleIndex != 1) {
               if (roleIndex != 2) {
                  Log.w("RawTemplate", "Unknown role: " + message.role + ", treating as user");
                  text = StringsKt.replace(pattern, "{user}", text, false);
               } else {
                  text = StringsKt.replace(pattern, "{system}", text, false);
               }
            } else {
               text = StringsKt.replace(pattern, "{assistant}", text, false);
            }
         } else {
            text = StringsKt.replace(pattern, "{user}", text, false);
         }

         result.append(text);
      }

      return result.toString();
   }

   @Override
   public String getName() {
      return this.name;
   }
}
