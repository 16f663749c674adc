/*
 * Holds only the view model. Each run replaces resultState's value with a new error event and
 * returns Unit without suspending. A StateFlow skips a value equal to the one it already holds, so
 * a repeated error reaches collectors only if ErrorEvent instances do not compare equal.
 */
package app.download;

import app.events.ErrorEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Emits a generic "error" ErrorEvent on resultState. NullResponseLambda uses the same stream, so
 * observers see both failures there.
 */
public final class ErrorReportLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Its resultState receives the event. Every copy made by create shares it.
     */
    public final InstagramViewModel viewModel;

    public ErrorReportLambda(InstagramViewModel downloadViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = downloadViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new ErrorReportLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Starts a fresh copy bound to the given continuation and runs its body at once.
        return ((ErrorReportLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, so no event is emitted.
        ResultKt.throwOnFailure(result);
        InstagramViewModel downloadViewModel = this.viewModel;
        ErrorEvent errorEvent = new ErrorEvent("error");
        kotlinx.coroutines.flow.MutableStateFlow eventCollector = downloadViewModel.getResultState();
        // getClass throws NullPointerException if resultState is null, before the event is
        // emitted.
        eventCollector.getClass();
        // Replaces the previous value, so collectors see only the latest state.
        eventCollector.setValue(errorEvent);
        return Unit.INSTANCE;
    }
}
