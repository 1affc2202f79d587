/*
 * Immutable set of model load options with value equality over all four fields. nGpuLayers may be
 * null, while modelPath must be non-null for equals and hashCode to work.
 */
package pigeon.llama;

import kotlin.jvm.internal.Intrinsics;

public final class ModelConfig {
   public final String modelPath;
   public final long nThreads;
   public final long contextSize;
   public final Long nGpuLayers;

   public ModelConfig(String modelPath, long nThreads, long contextSize, Long nGpuLayers) {
      this.modelPath = modelPath;
      this.nThreads = nThreads;
      this.contextSize = contextSize;
      this.nGpuLayers = nGpuLayers;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = false;
      if (this == other) {
         return true;
      } else {
         if (other instanceof ModelConfig) {
            ModelConfig config = (ModelConfig)other;
            // Intrinsics.areEqual compares the nullable layer count without throwing; two nulls
            // count as equal.
            if (this.modelPath.equals(config.modelPath) && this.nThreads == config.nThreads && this.contextSize == config.contextSize && Intrinsics.areEqual(this.nGpuLayers, config.nGpuLayers)) {
               equal = true;
            }
         }

         return equal;
      }
   }

   @Override
   public int hashCode() {
      int result = this.modelPath.hashCode();
      result = ((result * 31 + Long.hashCode(this.nThreads)) * 31 + Long.hashCode(this.contextSize)) * 31;
      Long gpuLayers = this.nGpuLayers;
      int gpuLayersHash;
      // A null and a 0L count both add 0 here. So configs that differ only in nGpuLayers being
      // null versus 0L share a hash, yet are not equal.
      if (gpuLayers == null) {
         gpuLayersHash = 0;
      } else {
         gpuLayersHash = gpuLayers.hashCode();
      }

      return result + gpuLayersHash;
   }

   @Override
   public String toString() {
      return "ModelConfig(modelPath=" + modelPath + ", nThreads=" + nThreads + ", contextSize=" + contextSize + ", nGpuLayers=" + nGpuLayers + ")";
   }
}
