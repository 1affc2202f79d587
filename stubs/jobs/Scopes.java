// Stands in for Kotlin's CoroutineScope(), runBlocking and scope cancel: hands on to kotlinx.coroutines.
package jobs;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import scopes.TaskScope;

public final class Scopes {
    public static TaskScope scopeOf(CoroutineContext context) {
        return new TaskScope(context);
    }

    /** Runs the body as a coroutine and blocks the calling thread until it ends. */
    public static Object blockOn(Function2 body) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body);
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public static void cancelScope(TaskScope scope) {
        CoroutineScopeKt.cancel(scope, null);
    }
}
