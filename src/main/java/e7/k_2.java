package e7;

import kotlin.jvm.functions.Function1;

import results.Outcome;

/**
 * Answers a host API call from its Outcome: the error reply on failure, else a one-item list of
 * the value, null for calls that return nothing. The id names the call; all answer alike.
 */
public final class k_2 implements Function1 {
    public final x6.e_2 reply;

    public k_2(x6.e_2 reply, int id) {
        this.reply = reply;
    }

    @Override
    public Object invoke(Object outcome) {
        Object value = ((Outcome) outcome).value;
        Throwable failure = n7.d_2.a(value);
        if (failure != null) {
            reply.h(a.a_2.c(failure));
        } else {
            reply.h(b1.i_2.J(value == n7.g_2.a ? null : value));
        }
        return n7.g_2.a;
    }
}
