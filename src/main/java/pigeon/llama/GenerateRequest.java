/*
 * Carries a generate call, or the expansion of a generateChat call, to the native generator.
 * GenerateTask passes every field straight into callNativeGenerate.
 */
package pigeon.llama;

/** A generate call: the prompt and the sampling settings passed to the native generator. */
public final class GenerateRequest {
   /**
    * For generateChat this holds the template output, not Dart's text.
    */
   public final String prompt;
   /**
    * The tests expect up to this many tokens; with "alpha beta gamma" and 5 they see alpha, beta,
    * gamma, alpha, beta.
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

   public GenerateRequest(String prompt, long maxTokens, double temperature, double topP, long topK, double minP, double repeatPenalty, double frequencyPenalty, double presencePenalty, double mirostatTau, long mirostat, long seed, double tfsZ, double typicalP, long batchSize, boolean addBos) {
      this.prompt = prompt;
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
