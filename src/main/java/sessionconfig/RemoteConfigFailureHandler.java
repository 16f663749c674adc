package sessionconfig;

import android.util.Log;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Logs a failed remote config fetch; the first argument must be the error message as a String.
 */
public final class RemoteConfigFailureHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public RemoteConfigFailureHandler(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RemoteConfigFailureHandler remoteConfigFailureHandler = new RemoteConfigFailureHandler(2, continuation);
        // The message is kept in L$0 so invokeSuspend can read it.
        remoteConfigFailureHandler.L$0 = obj;
        return remoteConfigFailureHandler;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RemoteConfigFailureHandler) create((String) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine resumed with a failure, so nothing is logged in that case.
        ResultKt.throwOnFailure(obj);
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + (String) this.L$0);
        return Unit.INSTANCE;
    }
}
