// Stands for com.google.android.gms.ads.appopen.AppOpenAd (Google Mobile Ads): loads at once, shows nothing real.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.StandInMain;

public abstract class AppOpenAd extends StandInFullScreenAd {
    protected AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final AppOpenAdLoadCallback loadCallback) {
        // Only the ad unit id is checked and the context and request are ignored, so any non-blank
        // id loads, where the SDK fetches an ad and can fail.
        final LoadAdError error = checkRequest(adUnitId);
        StandInMain.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    loadCallback.onAdFailedToLoad(error);
                } else {
                    loadCallback.onAdLoaded(new AppOpenAd(adUnitId) {
                    });
                }
            }
        });
    }

    public void show(Activity activity) {
        showSequence(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
