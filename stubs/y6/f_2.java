// Stand-in for the engine's binary messenger: one handler per channel name, messages delivered
// in-process on the calling thread. With no handler on a channel, the reply gets null.
package y6;

import java.util.HashMap;
import java.util.Map;

public final class f_2 {
    public final Map<String, b_2> handlers = new HashMap<>();

    public void setHandler(String channel, b_2 handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, Object message, x6.e_2 reply) {
        b_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.h(null);
        } else {
            handler.e(message, reply);
        }
    }
}
