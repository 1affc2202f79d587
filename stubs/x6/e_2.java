// Stand-in for the engine's reply interface: takes the answer to one message.
package x6;

public interface e_2 {
    void h(Object reply);
}
