package app.download;

import android.os.CountDownTimer;

import app.util.FileLocationBinding;

import lazyinit.LazyFactory;
import lazyinit.SynchronizedLazy;

/**
 * Static, process-wide state with no locking except the lazy delegate.
 */
public final class TimerState {
    public static boolean timerRunning;
    /**
     * Built once, on first access.
     */
    public static final SynchronizedLazy lazyTimeout$delegate = LazyFactory.create(new SwitchSupplier(10));
    public static FileLocationBinding consentHelper;
    public static CountDownTimer countDownTimer;
}
