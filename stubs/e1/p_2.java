// Stand-in for the engine's named message channel over a messenger.
package e1;

public final class p_2 {
    private final y6.f_2 messenger;
    private final String name;

    public p_2(y6.f_2 messenger, String name, y6.m_2 codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the channel's handler, or clears it with null. */
    public void y(y6.b_2 handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a message on the channel. */
    public void x(Object message, x6.e_2 reply) {
        messenger.send(name, message, reply);
    }
}
