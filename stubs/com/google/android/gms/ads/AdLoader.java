// Stands for com.google.android.gms.ads.AdLoader (Google Mobile Ads): a load hands over one stand-in native ad at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.StandInNativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Reports onNativeAdLoaded, then the AdListener's onAdLoaded, in that order. */
    public void loadAd(AdRequest request) {
        loading = true;
        final LoadAdError error = StandInFullScreenAd.checkRequest(adUnitId);
        if (error != null) {
            StandInMain.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                }
            });
            return;
        }
        // Every load hands over a new ad with the same fixed assets and reaches no network, where
        // the SDK requests an ad from the server and can fail with no fill.
        final NativeAd ad = new StandInNativeAd(adListener);
        StandInMain.postInOrder(
                new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (nativeListener != null) {
                            nativeListener.onNativeAdLoaded(ad);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub, so an AdChoices placement set on them has no
         * effect, unlike the SDK, which applies them to the loaded native ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
