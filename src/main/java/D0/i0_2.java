package D0;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Frame-metrics tracker state (androidx.core FrameMetricsAggregator's API 24 impl, R8-merged
 * with a kind): the tracked activities (c) and the OnFrameMetricsAvailableListener (d).
 */
public final class i0_2 {
    public final int kind;
    public Object c = new ArrayList<WeakReference<Activity>>();
    public Object d;

    public i0_2(int kind) {
        this.kind = kind;
    }
}
