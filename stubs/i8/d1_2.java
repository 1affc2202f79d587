// Stands in for the coroutines' job interface.
package i8;

public interface d1_2 {
    /** Whether the job is still active. */
    boolean a();
}
