// Stands in for kotlin.Result's exceptionOrNull over a result's value.
package n7;

public final class d_2 {
    public static Throwable a(Object result) {
        return result instanceof c_2 ? ((c_2) result).exception : null;
    }
}
