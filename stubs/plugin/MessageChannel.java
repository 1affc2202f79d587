// Stand-in for the engine's named message channel over a messenger.
package plugin;

public final class MessageChannel {
    private final BinaryMessenger messenger;
    private final String name;

    /**
     * The task queue is ignored, so handlers run on the sender's thread rather than on that queue.
     */
    public MessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the channel's handler, or clears it with null. */
    public void setMessageHandler(MessageHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a message on the channel. */
    public void send(Object message, Reply reply) {
        messenger.send(name, message, reply);
    }
}
