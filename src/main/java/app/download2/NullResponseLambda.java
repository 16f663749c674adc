package app.download2;

import android.util.Log;

import app.state.ErrorEvent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Emits an ErrorEvent reading "response is null" on resultState, then logs.
 */
public final class NullResponseLambda extends ba.i_2 implements Function2 {
    public final DownloadViewModel viewModel;

    public NullResponseLambda(DownloadViewModel downloadViewModel, Z9.a_2 continuation) {
        super(2, continuation);
        this.viewModel = downloadViewModel;
    }

    @Override
    public final Z9.a_2 create(Object obj, Z9.a_2 continuation) {
        return new NullResponseLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NullResponseLambda) create((ua.E_2) obj, (Z9.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        aa.a_2 coroutineSingletons = aa.a_2.COROUTINE_SUSPENDED;
        ResultKt.a(obj);
        DownloadViewModel downloadViewModel = this.viewModel;
        xa.D_2 eventCollector = downloadViewModel.resultState;
        ErrorEvent errorEvent = new ErrorEvent("response is null");
        // getClass throws NullPointerException here if resultState is null, before anything is
        // emitted.
        eventCollector.getClass();
        eventCollector.i(null, errorEvent);
        // The body's value is the boxed int from Log.i, not Unit.
        return new Integer(Log.i("InstagramExtractor", "came in else error occurred"));
    }
}
