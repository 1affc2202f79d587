// Stands in for a launched coroutine's job: hands on to a kotlinx.coroutines Job.
package jobs;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class JobHandle implements i8.d1_2, Cancellable {
    public final Job job;

    public JobHandle(Job job) {
        this.job = job;
    }

    /** Whether the job is still active. */
    @Override
    public boolean a() {
        return job.isActive();
    }

    @Override
    public void cancel(CancellationException cause) {
        job.cancel(cause);
    }
}
