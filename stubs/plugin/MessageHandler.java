// Stand-in for the engine's message handler interface: receives a channel's message and its reply.
package plugin;

public interface MessageHandler {
    void onMessage(Object message, Reply reply);
}
