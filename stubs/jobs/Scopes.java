// Stands in for Kotlin's runBlocking as the code calls it: hands on to kotlinx.coroutines, and
// takes the InterruptedException that Java makes its caller handle.
package jobs;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;

public final class Scopes {
    /** Runs the body as a coroutine and blocks the calling thread until it ends. */
    public static Object blockOn(Function2 body) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body);
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            // Returns null after an interrupt, where runBlocking itself throws
            // InterruptedException.
            return null;
        }
    }
}
