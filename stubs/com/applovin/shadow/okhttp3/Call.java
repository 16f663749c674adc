// Stands for AppLovin's shadowed copy of okhttp3.Call.
package com.applovin.shadow.okhttp3;

/**
 * Only cancel is declared; okhttp3.Call also declares execute, enqueue and request.
 */
public interface Call {
    void cancel();
}
