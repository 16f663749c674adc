// Stands for com.appsflyer.AppsFlyerLib (AppsFlyer SDK): nothing is sent; calls go to android.util.Log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyerLib";

    private static AppsFlyerLib instance;

    protected AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        Log.i(TAG, "init");
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.i(TAG, "start");
        if (listener != null) {
            // Success is reported at once and onError is never called, unlike AppsFlyer, which
            // calls back only after its servers answer.
            listener.onSuccess();
        }
    }

    public void logAdRevenue(AFAdRevenueData data, Map<String, Object> additionalParameters) {
        Log.i(TAG, "ad revenue " + data + " " + additionalParameters);
    }
}
