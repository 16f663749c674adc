/*
 * Reports a missing response and never suspends. First resultState gets a new error event, and
 * only after that is an info line written under the InstagramExtractor tag. If reading or setting
 * the state throws, nothing is logged.
 */
package app.download;

import android.util.Log;

import app.events.ErrorEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Emits an ErrorEvent reading "response is null" on resultState, then logs.
 */
public final class NullResponseLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Used only to reach resultState.
     */
    public final InstagramViewModel viewModel;

    public NullResponseLambda(InstagramViewModel downloadViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = downloadViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        // Copies carry the same view model and the new continuation.
        return new NullResponseLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the copy's body at once with Unit as the incoming result.
        return ((NullResponseLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before the state changes or any log line is
        // written.
        ResultKt.throwOnFailure(result);
        InstagramViewModel downloadViewModel = this.viewModel;
        kotlinx.coroutines.flow.MutableStateFlow eventCollector = downloadViewModel.getResultState();
        ErrorEvent errorEvent = new ErrorEvent("response is null");
        // getClass throws NullPointerException here if resultState is null, before anything is
        // emitted.
        eventCollector.getClass();
        // Replaces whatever resultState held, including an earlier error set by ErrorReportLambda.
        // A StateFlow keeps only its latest value.
        eventCollector.setValue(errorEvent);
        // The body's value is the boxed int from Log.i, not Unit.
        return new Integer(Log.i("InstagramExtractor", "came in else error occurred"));
    }
}
