/*
 * Coroutine body that logs a failed remote-config fetch with the given message under the
 * SessionConfigFetcher tag. create makes a fresh instance holding the message. invoke runs that
 * instance's invokeSuspend immediately, so the log line is written synchronously and nothing
 * suspends.
 */
package sessionconfig;

import android.util.Log;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RemoteConfigFailureHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object message;

    public RemoteConfigFailureHandler(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object message, Continuation continuation) {
        RemoteConfigFailureHandler remoteConfigFailureHandler = new RemoteConfigFailureHandler(2, continuation);
        // The message is kept in a field so invokeSuspend can read it.
        remoteConfigFailureHandler.message = message;
        return remoteConfigFailureHandler;
    }

    @Override
    public final Object invoke(Object message, Object continuation) {
        // The cast throws ClassCastException for a message that is not a String, before anything
        // is logged.
        return ((RemoteConfigFailureHandler) create((String) message, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A null message is written as the text "null" by the string concatenation.
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + (String) this.message);
        return Unit.INSTANCE;
    }
}
