// Stands in for kotlin.Result's failure: holds the exception a call ended with.
package n7;

public final class c_2 {
    public final Throwable exception;

    public c_2(Throwable exception) {
        this.exception = exception;
    }
}
