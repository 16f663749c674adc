/*
 * Throttles the sending of crash reports through a transport. It holds a single-thread executor
 * backed by a bounded queue sized from the settings, plus a level from 0 to 100. The level rises
 * by elapsed interval steps while the queue is full and falls by them while it is not. sendReport
 * wraps the report's crash data in a HIGHEST-priority event and schedules it. The scheduled
 * callback receives this limiter, the completion source, the report, and whether the send came
 * within 2000 ms of construction.
 */
package crashreport;

import app.firebase.installation.SessionReport;

import app.util.CodecWrapper;

import callbacks.ReportSendCallback;

import lazy.LazyValue;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.util3.CrashReport;

import settings.ReportSettings;

import transport.ReportEvent;
import transport.ReportPriority;

public final class ReportRateLimiter {
    public final double maxQueueSize;
    public final double stepFactor;
    public final long intervalMillis;
    public final int queueCapacity;
    /**
     * Level stays within 0..100 and is only moved by computeLevel.
     */
    public int level;
    /**
     * Wall-clock time of the last level change; 0 means computeLevel has not run yet.
     */
    public long lastUpdateMillis;
    public final LazyValue transport;
    public final CodecWrapper eventStore;
    public final long startRealtime;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;

    public ReportRateLimiter(LazyValue provider, ReportSettings config, CodecWrapper storage) {
        this.maxQueueSize = config.queueLimit;
        this.intervalMillis = config.stepSeconds * 1000L;
        this.stepFactor = config.backoffBase;
        this.transport = provider;
        this.eventStore = storage;
        this.startRealtime = SystemClock.elapsedRealtime();
        // The cast truncates toward zero, so a queueLimit of 8.9 gives a capacity of 8;
        // ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException.
        int capacity = (int) maxQueueSize;
        this.queueCapacity = capacity;
        this.queue = new ArrayBlockingQueue(capacity);
        // With one core and one maximum thread, tasks run one at a time and the rest wait in the
        // bounded queue; once it is full, execute falls to the default rejection handler.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        this.level = 0;
        this.lastUpdateMillis = 0L;
    }

    public final int computeLevel() {
        // Seeding the timestamp on the first call makes its step count 0.
        if (lastUpdateMillis == 0L) {
            lastUpdateMillis = System.currentTimeMillis();
        }
        long now = System.currentTimeMillis();
        // Integer division counts only whole intervals: with a 60000 ms interval and 150000 ms
        // elapsed, steps is 2; an intervalMillis of 0 makes this throw ArithmeticException.
        int steps = (int) ((now - lastUpdateMillis) / intervalMillis);

        // Example: level 99 with 2 steps and a full queue gives 100; level 1 with 2 steps and room
        // left gives 0.
        int newLevel = (queue.size() == queueCapacity)
                ? Math.min(100, level + steps) // Queue full
                : Math.max(0, level - steps);  // Queue not full

        // The timestamp resets only when the level moves, so partial intervals keep building up
        // across calls until they make a whole step.
        if (level != newLevel) {
            level = newLevel;
            lastUpdateMillis = System.currentTimeMillis();
        }

        return newLevel;
    }

    public final void sendReport(SessionReport report, TaskCompletionSource taskCompletionSource) {
        String message = "Sending report through Google DataTransport: " + report.sessionId;
        // The message is only written when Log.DEBUG is loggable for the
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null);
        }

        // elapsedRealtime is monotonic, so wall-clock changes cannot affect this age check.
        long recentReportThresholdMs = SystemClock.elapsedRealtime() - startRealtime;
        boolean isRecentReport = recentReportThresholdMs < 2000;

        ReportPriority priority = ReportPriority.HIGHEST;
        CrashReport event = report.crashReport;
        ReportEvent internalReport = new ReportEvent(event, priority, null);

        ReportSendCallback callback = new ReportSendCallback(isRecentReport,this, taskCompletionSource,report);
        this.transport.schedule(internalReport, callback);
    }

}
