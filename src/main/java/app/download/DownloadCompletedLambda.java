/*
 * Coroutine body that runs once, without suspending, after a download completes: it calls the
 * overlay's registered callback with true, logs an analytics event and shows a short toast on the
 * activity. create copies the activity into a fresh instance for the given continuation, and
 * invoke runs that instance with Unit as its result.
 */
package app.download;

import android.widget.Toast;

import app.analytics.AnalyticsLogger;

import com.solrinia.instagramdownloader.services.OverlayService;
import com.solrinia.instagramdownloader.ui.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadCompletedLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public DownloadCompletedLambda(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new DownloadCompletedLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadCompletedLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the callback, log and toast run
        // only on success.
        ResultKt.throwOnFailure(result);
        kotlin.jvm.functions.Function1<? super Boolean, Unit> overlayVisibilityListener = OverlayService.firstCallback;
        // The static callback can be unset, and the check skips the call rather than throwing.
        if (overlayVisibilityListener != null) {
            overlayVisibilityListener.invoke(Boolean.TRUE);
        }
        AnalyticsLogger.logEvent("video_download_done_with_float_icon");
        // Duration 0 is Toast.LENGTH_SHORT; the activity serves as the context.
        Toast.makeText(this.activity, "Download Completed.", 0).show();
        return Unit.INSTANCE;
    }
}
