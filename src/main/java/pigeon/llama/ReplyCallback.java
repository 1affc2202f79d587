/*
 * Sends a host call's Outcome back on the channel. A failure goes out as ErrorReply's three-item
 * list, and any other value as a one-item list, so Dart tells them apart by length.
 */
package pigeon.llama;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import plugin.Reply;

import results.Outcome;

/**
 * Answers a host API call from its Outcome: the error reply on failure, else a one-item list of
 * the value, null for calls that return nothing. The id names the call; all answer alike.
 */
public final class ReplyCallback implements Function1 {
    public final Reply reply;

    public ReplyCallback(Reply reply, int id) {
        this.reply = reply;
    }

    @Override
    public Object invoke(Object outcome) {
        Object value = ((Outcome) outcome).value;
        // exceptionOrNull finds the throwable inside a Result.Failure value and returns null for a
        // plain value.
        Throwable failure = Outcome.exceptionOrNull(value);
        if (failure != null) {
            reply.reply(ErrorReply.of(failure));
        } else {
            // Unit becomes null, so calls that return nothing answer [null], as the tests expect
            // from loadModel and generate.
            reply.reply(CollectionsKt.listOf(value == Unit.INSTANCE ? null : value));
        }
        return Unit.INSTANCE;
    }
}
