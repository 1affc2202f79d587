// Stands in for Kotlin's CoroutineScope.launch with defaults: hands on to kotlinx.coroutines.
package i8;

import jobs.JobHandle;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import scopes.TaskScope;

public final class x_2 {
    /** Launches the body on the scope; bit 1 of mask leaves the context at its default. */
    public static JobHandle i(TaskScope scope, CoroutineContext context, Function2 body, int mask) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return new JobHandle(BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, body));
    }
}
