package app.download2;

import app.state.ErrorEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Emits a generic "error" ErrorEvent on resultState. NullResponseLambda uses the same stream, so
 * observers see both failures there.
 */
public final class ErrorReportLambda extends ba.i_2 implements Function2 {
    public final DownloadViewModel viewModel;

    public ErrorReportLambda(DownloadViewModel downloadViewModel, Z9.a_2 continuation) {
        super(2, continuation);
        this.viewModel = downloadViewModel;
    }

    @Override
    public final Z9.a_2 create(Object obj, Z9.a_2 continuation) {
        return new ErrorReportLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorReportLambda) create((ua.E_2) obj, (Z9.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        aa.a_2 coroutineSingletons = aa.a_2.COROUTINE_SUSPENDED;
        ResultKt.a(obj);
        DownloadViewModel downloadViewModel = this.viewModel;
        ErrorEvent errorEvent = new ErrorEvent("error");
        xa.D_2 eventCollector = downloadViewModel.resultState;
        // getClass throws NullPointerException if resultState is null, before the event is
        // emitted.
        eventCollector.getClass();
        eventCollector.i(null, errorEvent);
        return Unit.a;
    }
}
