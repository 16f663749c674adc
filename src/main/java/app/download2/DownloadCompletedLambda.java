package app.download2;

import android.widget.Toast;

import app.analytics.AnalyticsLogger;
import app.download.tasks.OverlayVisibilityListener;

import com.solrinia.instagramdownloader.services.OverlayService;
import com.solrinia.instagramdownloader.ui.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Runs after a download finishes. It notifies the overlay, logs an analytics event and shows a
 * toast.
 */
public final class DownloadCompletedLambda extends ba.i_2 implements Function2 {
    public final MainActivity activity;

    public DownloadCompletedLambda(MainActivity mainActivity, Z9.a_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Z9.a_2 create(Object obj, Z9.a_2 continuation) {
        return new DownloadCompletedLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadCompletedLambda) create((ua.E_2) obj, (Z9.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        aa.a_2 coroutineSingletons = aa.a_2.COROUTINE_SUSPENDED;
        ResultKt.a(obj);
        OverlayVisibilityListener overlayVisibilityListener = OverlayService.firstCallback;
        // firstCallback is static and may be null. Then only the event and the toast happen.
        if (overlayVisibilityListener != null) {
            overlayVisibilityListener.invoke(Boolean.TRUE);
        }
        AnalyticsLogger.logEvent("video_download_done_with_float_icon");
        // 0 is Toast.LENGTH_SHORT. Toast needs a Looper thread, so this body must run on the main
        // thread.
        Toast.makeText(this.activity, "Download Completed.", 0).show();
        return Unit.a;
    }
}
