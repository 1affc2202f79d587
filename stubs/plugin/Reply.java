// Stand-in for the engine's reply interface: takes the answer to one message.
package plugin;

public interface Reply {
    void reply(Object reply);
}
