// Stands for com.google.firebase.perf.util.Timer (Firebase Performance): a wall-clock start in microseconds (shrunk field a) and the span to a later Timer (shrunk c).
package com.google.firebase.perf.util;

import java.util.concurrent.TimeUnit;

public class Timer {
    public long a;
    private final long startNanos;

    public Timer() {
        this.a = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        this.startNanos = System.nanoTime();
    }

    /** Microseconds from this timer to the end timer. */
    public long c(Timer end) {
        return TimeUnit.NANOSECONDS.toMicros(end.startNanos - this.startNanos);
    }
}
