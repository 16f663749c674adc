/*
 * Exposes ShareUtils.cleanupCallback as a suspend lambda so a coroutine can launch it.
 * invokeSuspend never suspends: it rethrows a failed resume value, calls the callback once and
 * returns Unit. create builds a new instance tied to the given completion, and invoke chains
 * create and invokeSuspend.
 */
package app.download.tasks;

import app.download.ShareUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

// Suspend lambda that runs the cleanup callback of ShareUtils
public final class ServiceCleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ServiceCleanupCoroutine() {
        // Arity 2 matches Function2. With a null completion this instance has nothing to resume,
        // while create yields one that does.
        super(2, null);
    }

    public ServiceCleanupCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Any exception from the callback propagates out of invokeSuspend to the running
        // coroutine.
        ShareUtils.cleanupCallback.invoke();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServiceCleanupCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored because the lambda captures nothing.
        return new ServiceCleanupCoroutine(2, completion);
    }
}
