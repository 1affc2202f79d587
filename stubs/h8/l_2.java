// Stands in for Kotlin's String.replace: hands on to kotlin.text.StringsKt.
package h8;

import kotlin.text.StringsKt;

public final class l_2 {
    public static String W(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
