// Stands in for Kotlin's listOf(element): hands on to kotlin.collections.CollectionsKt.
package b1;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {
    public static List J(Object element) {
        return CollectionsKt.listOf(element);
    }
}
