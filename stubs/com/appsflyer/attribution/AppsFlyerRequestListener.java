// Stands for com.appsflyer.attribution.AppsFlyerRequestListener (AppsFlyer SDK).
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
