// Stand-in for the engine's message codec: messages stay Java objects in-process, so nothing is
// encoded and the codec is only carried along.
package plugin;

public final class MessageCodec {
}
