// Stand-in for the engine's message handler interface: receives a channel's message and its reply.
package y6;

public interface b_2 {
    void e(Object message, x6.e_2 reply);
}
