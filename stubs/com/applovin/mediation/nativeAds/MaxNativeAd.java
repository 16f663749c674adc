// Stands for com.applovin.mediation.nativeAds.MaxNativeAd (AppLovin MAX); AppLovin is not in this build.
package com.applovin.mediation.nativeAds;

public abstract class MaxNativeAd {
    public abstract String getTitle();

    public void performClick() {
    }
}
