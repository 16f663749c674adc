// Helper of the Google Mobile Ads stand-ins (no SDK class): delivers callbacks later on the main thread, as the SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInMain {
    private static Handler handler;

    private StandInMain() {
    }

    public static synchronized void post(Runnable task) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(task);
    }

    /** Runs the tasks one after another, each in its own main-thread turn. */
    public static void postInOrder(final Runnable... tasks) {
        postFrom(tasks, 0);
    }

    private static void postFrom(final Runnable[] tasks, final int index) {
        if (index >= tasks.length) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                tasks[index].run();
                postFrom(tasks, index + 1);
            }
        });
    }
}
