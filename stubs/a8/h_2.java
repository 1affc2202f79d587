// Stands in for Kotlin's null-safe equals: hands on to kotlin.jvm.internal.Intrinsics.
package a8;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
