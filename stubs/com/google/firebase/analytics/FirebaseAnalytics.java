// Stands for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics): events go to android.util.Log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Log.i(TAG, "event " + name + (params == null ? "" : " " + describe(params)));
    }

    /** The name the shrunk callers use for logEvent, with the arguments swapped. */
    public void a(Bundle params, String name) {
        logEvent(name, params);
    }

    /**
     * The flag is held in memory only here, whereas Firebase Analytics keeps this setting across
     * app restarts.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        this.userId = id;
        Log.i(TAG, "user id " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }

    private static String describe(Bundle params) {
        StringBuilder out = new StringBuilder("{");
        for (String key : params.keySet()) {
            if (out.length() > 1) {
                out.append(", ");
            }
            out.append(key).append('=').append(params.get(key));
        }
        return out.append('}').toString();
    }
}
