// Stands in for Kotlin's hash capacity for an expected size: hands on to kotlin.collections.MapsKt.
package collections;

import kotlin.collections.MapsKt;

public final class MapUtils {
    public static int capacityFor(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
