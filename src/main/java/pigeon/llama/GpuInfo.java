/*
 * Values describing a detected device. ModelTask reports available as true and deviceCount as 1,
 * and takes the name and the three figures from the native call.
 */
package pigeon.llama;

/** The device that detectGpu reports. Unknown figures are -1. */
public final class GpuInfo {
   public final boolean available;
   public final String name;
   /**
    * The tests expect this to equal the MemTotal line of /proc/meminfo times 1024.
    */
   public final long totalMemoryBytes;
   public final long freeMemoryBytes;
   public final long computeUnits;
   public final long deviceCount;

   public GpuInfo(boolean available, String name, long totalMemoryBytes, long freeMemoryBytes, long computeUnits, long deviceCount) {
      this.available = available;
      this.name = name;
      this.totalMemoryBytes = totalMemoryBytes;
      this.freeMemoryBytes = freeMemoryBytes;
      this.computeUnits = computeUnits;
      this.deviceCount = deviceCount;
   }
}
