/*
 * Turns a throwable into the three-item error list that channel replies carry; the tests read the
 * message at index 1.
 */
package pigeon.llama;

import java.util.Arrays;
import java.util.List;

/** Builds the error reply sent back on a channel. */
public final class ErrorReply {
    /** A list of the exception's class name, its message and its details. */
    public static List of(Throwable exception) {
        // A missing cause yields the text "Cause: null".
        return Arrays.asList(exception.getClass().getSimpleName(), exception.getMessage(),
                "Cause: " + exception.getCause());
    }
}
