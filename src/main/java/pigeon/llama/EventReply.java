/*
 * Maps Dart's reply to a plug-in event into an Outcome and hands it to the sender's callback. A
 * list of zero or one item counts as success, a longer list as Dart's own error, and anything else
 * as an unanswered channel.
 */
package pigeon.llama;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import plugin.Reply;

import results.Outcome;

/**
 * Takes Dart's answer to an onToken (2), onDone (1) or onError (0) event: a list of at most one
 * item is success, a longer list is Dart's error, and anything else means no one listened.
 */
public final class EventReply implements Reply {
    public final Function1 callback;
    public final String channelName;

    public EventReply(Function1 callback, String channelName, int id) {
        this.callback = callback;
        this.channelName = channelName;
    }

    @Override
    public void reply(Object reply) {
        Object result;
        // A non-list reply, including null, becomes a failure that names the channel.
        if (!(reply instanceof List)) {
            result = new Result.Failure(new IllegalStateException("Unable to establish connection on channel: " + channelName));
        } else if (((List) reply).size() > 1) {
            List error = (List) reply;
            result = new Result.Failure(new IllegalStateException(error.get(0) + ": " + error.get(1)));
        } else {
            result = Unit.INSTANCE;
        }
        // Every branch reaches the callback, so the sender always learns how the event went.
        callback.invoke(new Outcome(result));
    }
}
