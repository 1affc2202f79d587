// Stand-in for the engine's binary messenger: one handler per channel name, messages delivered
// in-process on the calling thread. With no handler on a channel, the reply gets null.
package plugin;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    public final Map<String, MessageHandler> handlers = new HashMap<>();

    public void setHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, Object message, Reply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
