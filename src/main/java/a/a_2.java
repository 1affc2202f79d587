package a;

import java.util.Arrays;
import java.util.List;

/** Builds the error reply sent back on a channel. */
public final class a_2 {
    /** A list of the exception's class name, its message and its details. */
    public static List c(Throwable exception) {
        return Arrays.asList(exception.getClass().getSimpleName(), exception.getMessage(),
                "Cause: " + exception.getCause());
    }
}
