/*
 * Supplies a new MessageCodec each time it is invoked, whichever API asked for it, so the two APIs
 * never share one instance.
 */
package pigeon.llama;

import kotlin.jvm.functions.Function0;

import plugin.MessageCodec;

/**
 * Makes the channel codec of the Flutter API (8) or the host API (9). Messages stay Java objects
 * in-process, so the codec encodes nothing.
 */
public final class CodecFactory implements Function0 {
    public CodecFactory(int id) {
    }

    @Override
    public Object invoke() {
        return new MessageCodec();
    }
}
