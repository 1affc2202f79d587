/*
 * Value holder for context usage; the tests expect usagePercentage to equal tokensUsed /
 * contextSize * 100, so 7 of 512 tokens gives about 1.37.
 */
package pigeon.llama;

/** How much of the model's context is in use, as getContextInfo answers it. */
public final class ContextUsage {
   public final long tokensUsed;
   public final long contextSize;
   public final double usagePercentage;

   public ContextUsage(long tokensUsed, long contextSize, double usagePercentage) {
      this.tokensUsed = tokensUsed;
      this.contextSize = contextSize;
      this.usagePercentage = usagePercentage;
   }
}
