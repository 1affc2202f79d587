// Stands in for kotlin.Result as boxed by the code: a call's value, or an n7.c_2 failure.
package results;

public final class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }
}
