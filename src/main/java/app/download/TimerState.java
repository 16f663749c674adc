/*
 * Static state shared across the lookup timeout flow: the running flag, the current
 * CountDownTimer, a found listener, and an ApiServiceSnapURL that is built lazily on the first
 * getLazyTimeout call and reused afterwards.
 */
package app.download;

import android.os.CountDownTimer;

import com.solrinia.instagramdownloader.model.snap.ApiServiceSnapURL;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TimerState {
    public static boolean timerRunning;
    public static final Lazy lazyTimeout$delegate = LazyKt.lazy(new SwitchSupplier(10));
    public static SnapFoundListener foundListenerInstagram;
    public static CountDownTimer countDownTimer;

    public static ApiServiceSnapURL getLazyTimeout() {
        return (ApiServiceSnapURL) lazyTimeout$delegate.getValue();
    }
}
