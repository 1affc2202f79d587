// Stands in for Kotlin's toList and toMutableSet: hands on to kotlin.collections.CollectionsKt.
package collections;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static Set materialize(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }
}
