// Stands for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads): loads at once, shows nothing real.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.StandInMain;

public abstract class InterstitialAd extends StandInFullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        // Any non-blank ad unit id loads and the request is ignored, where the SDK fetches an ad
        // and can fail with no fill.
        final LoadAdError error = checkRequest(adUnitId);
        StandInMain.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    loadCallback.onAdFailedToLoad(error);
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd(adUnitId) {
                    });
                }
            }
        });
    }

    public void show(Activity activity) {
        showSequence(activity, null);
    }
}
