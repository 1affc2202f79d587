// Stands in for the unit value: hands on to kotlin.Unit.
package n7;

import kotlin.Unit;

public final class g_2 {
    public static final Unit a = Unit.INSTANCE;
}
