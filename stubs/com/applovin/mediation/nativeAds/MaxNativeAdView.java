// Stands for com.applovin.mediation.nativeAds.MaxNativeAdView (AppLovin MAX): b is its shrunk click handler.
package com.applovin.mediation.nativeAds;

import android.view.View;

public final class MaxNativeAdView {
    private MaxNativeAdView() {
    }

    /** A click on an asset view goes to the ad. */
    public static void b(MaxNativeAd ad, View view) {
        ad.performClick();
    }
}
