// Stands in for a scope's supervisor root job: hands on to kotlinx.coroutines' SupervisorJob.
package jobs;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;

public final class RootJob {
    public final CompletableJob job = SupervisorKt.SupervisorJob(null);
}
