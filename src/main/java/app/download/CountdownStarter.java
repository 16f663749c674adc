/*
 * Coroutine body that restarts the shared lookup timeout: it clears the running flag in
 * TimerState, then starts a new ApiTimeoutTimer and stores it in TimerState.countDownTimer. create
 * makes a fresh instance for each launch, and invoke runs the body straight through because it
 * never suspends.
 */
package app.download;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CountdownStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public CountdownStarter(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Arity 2 fits the (scope, continuation) shape; the scope itself is not kept.
        return new CountdownStarter(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CountdownStarter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Nothing in this body sets the flag back to true.
        TimerState.timerRunning = false;
        // Total duration comes from e_2.postLookupTimeoutMs, ticks every 1000 ms; this replaces whatever timer
        // reference was stored before.
        TimerState.countDownTimer = new ApiTimeoutTimer(com.bumptech.glide.e_2.postLookupTimeoutMs, 1000L).start();
        return Unit.INSTANCE;
    }
}
