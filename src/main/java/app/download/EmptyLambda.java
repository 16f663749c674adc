/*
 * Does no work and keeps no captured state, so every copy that create makes behaves the same.
 */
package app.download;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body with no effect. It completes with Unit.
 */
public final class EmptyLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * arity goes straight to SuspendLambda. create does not pass it on to copies.
     */
    public EmptyLambda(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        // Copies are always built with arity 2, whatever arity this instance was given.
        return new EmptyLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a new copy and runs it at once. It returns Unit and never suspends.
        return ((EmptyLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown. A successful one is ignored.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
