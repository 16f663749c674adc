// Stands for AppLovin's shadowed copy of okhttp3.internal.Util: a is the body of asFactory's factory (the same listener for every call).
package com.applovin.shadow.okhttp3.internal;

import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;

public final class Util {
    private Util() {
    }

    public static EventListener a(EventListener listener, Call call) {
        return listener;
    }
}
