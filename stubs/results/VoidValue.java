// Stands in for the unit value: hands on to kotlin.Unit.
package results;

import kotlin.Unit;

public final class VoidValue {
    public static final Unit INSTANCE = Unit.INSTANCE;
}
