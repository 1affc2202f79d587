// Stands in for a per-thread value whose first value on each thread is a new java.util.Random.
package support;

import java.util.Random;

public final class ValueHolder extends ThreadLocal<Object> {
    public ValueHolder(int id) {
    }

    @Override
    protected Object initialValue() {
        return new Random();
    }
}
