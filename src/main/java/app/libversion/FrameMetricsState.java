/*
 * Holds frame-metrics tracking state: activities are kept only through weak references, so
 * tracking does not keep an activity alive, and listener stays null until assigned.
 */
package app.libversion;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Frame-metrics tracker state (androidx.core FrameMetricsAggregator's API 24 impl, R8-merged
 * with a kind): the tracked activities and the OnFrameMetricsAvailableListener.
 */
public final class FrameMetricsState {
    public final int kind;
    public Object activities = new ArrayList<WeakReference<Activity>>();
    public Object listener;

    public FrameMetricsState(int kind) {
        this.kind = kind;
    }
}
