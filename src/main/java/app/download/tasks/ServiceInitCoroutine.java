/*
 * Exposes ShareUtils.initCallback and postInitCallback as a suspend lambda that runs both in order
 * within one call, without suspending. create makes a new instance bound to the given completion,
 * and invoke runs that instance with Unit as its resume value.
 */
package app.download.tasks;

import app.download.ShareUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

// Suspend lambda that runs the two init callbacks of ShareUtils
public final class ServiceInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ServiceInitCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        ShareUtils.initCallback.invoke();
        // This runs only after initCallback returns normally; if initCallback throws, this call is
        // skipped and the exception leaves invokeSuspend.
        ShareUtils.postInitCallback.invoke();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServiceInitCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; only the completion is kept.
        return new ServiceInitCoroutine(2, completion);
    }
}
