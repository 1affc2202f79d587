// Stands in for the coroutines' shared dispatchers: one background dispatcher for all plug-ins.
package jobs;

import scheduling.BackgroundDispatcher;

public final class SharedDispatchers {
    public static final BackgroundDispatcher background = new BackgroundDispatcher();
}
