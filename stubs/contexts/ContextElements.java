// Stands in for Kotlin's CoroutineContext plus: joins a dispatcher and a root job into one context.
package contexts;

import jobs.RootJob;

import kotlin.coroutines.CoroutineContext;

import scheduling.BackgroundDispatcher;

public final class ContextElements {
    public static CoroutineContext combine(BackgroundDispatcher dispatcher, RootJob job) {
        return dispatcher.plus(job.job);
    }
}
