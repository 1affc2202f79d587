// Stands in for kotlin.Result as boxed by the code: a call's value, or a kotlin.Result.Failure.
package results;

import kotlin.Result;

public final class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    /** The exception a result's value holds if it is a failure, else null. */
    public static Throwable exceptionOrNull(Object value) {
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
    }
}
