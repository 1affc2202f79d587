/*
 * Carries a generateChat call from Dart to GenerateTask. GenerateTask formats the messages with
 * the named template, then copies every sampling field unchanged into a GenerateRequest that goes
 * to the native generator.
 */
package pigeon.llama;

import java.util.List;

/** A generateChat call: the messages, the name of the template that formats them, and the sampling settings. */
public final class ChatRequest {
   /**
    * GenerateTask copies this into a new ArrayList before formatting, and the template reads it in
    * list order.
    */
   public final List<TemplateChatMessage> messages;
   /**
    * Matched after lower-casing, with custom templates first, so "ChatML" finds the built-in
    * "chatml"; an unknown name fails the call with "Unknown template: " plus this value.
    */
   public final String templateName;
   /**
    * The tests expect exactly this many tokens to be streamed when the generation is not stopped.
    */
   public final long maxTokens;
   public final double temperature;
   public final double topP;
   public final long topK;
   public final double minP;
   public final double repeatPenalty;
   public final double frequencyPenalty;
   public final double presencePenalty;
   public final double mirostatTau;
   public final long mirostat;
   public final long seed;
   public final double tfsZ;
   public final double typicalP;
   public final long batchSize;
   public final boolean addBos;

   public ChatRequest(List<TemplateChatMessage> messages, String templateName, long maxTokens, double temperature, double topP, long topK, double minP, double repeatPenalty, double frequencyPenalty, double presencePenalty, double mirostatTau, long mirostat, long seed, double tfsZ, double typicalP, long batchSize, boolean addBos) {
      this.messages = messages;
      this.templateName = templateName;
      this.maxTokens = maxTokens;
      this.temperature = temperature;
      this.topP = topP;
      this.topK = topK;
      this.minP = minP;
      this.repeatPenalty = repeatPenalty;
      this.frequencyPenalty = frequencyPenalty;
      this.presencePenalty = presencePenalty;
      this.mirostatTau = mirostatTau;
      this.mirostat = mirostat;
      this.seed = seed;
      this.tfsZ = tfsZ;
      this.typicalP = typicalP;
      this.batchSize = batchSize;
      this.addBos = addBos;
   }
}
