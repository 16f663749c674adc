// Stands for AppLovin's shadowed copy of okhttp3.EventListener.
package com.applovin.shadow.okhttp3;

/**
 * None of okhttp3.EventListener's call callbacks, such as callStart and callEnd, are declared
 * here.
 */
public abstract class EventListener {
    public interface Factory {
        EventListener create(Call call);
    }
}
