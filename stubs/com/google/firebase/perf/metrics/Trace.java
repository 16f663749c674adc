// Stands for com.google.firebase.perf.metrics.Trace (Firebase Performance) with the shrunk fields its proto builder reads; nothing is uploaded.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.util.Timer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Trace {
    /** Name. */
    public final String d;
    /** Counters by name. */
    public final Map e = new ConcurrentHashMap();
    /** Sessions the trace ran in; also the lock for them. */
    public final List g = Collections.synchronizedList(new ArrayList());
    /** Sub-traces. */
    public final List<Trace> h = new ArrayList<>();
    /** Start. */
    public Timer k;
    /** End, once stopped. */
    public Timer l;

    private final Map<String, String> attributes = new HashMap<>();

    public Trace(String name) {
        this.d = name;
    }

    /**
     * A second start restarts the clock here, whereas Firebase Performance ignores it, as it also
     * ignores a stop before any start.
     */
    public void start() {
        k = new Timer();
    }

    public void stop() {
        l = new Timer();
    }

    public void putAttribute(String name, String value) {
        synchronized (attributes) {
            attributes.put(name, value);
        }
    }

    public Map<String, String> getAttributes() {
        synchronized (attributes) {
            return new HashMap<>(attributes);
        }
    }
}
