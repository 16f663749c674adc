// Stands for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads): an ad made of plain texts and a plain image.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInMain;

public abstract class NativeAd {
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    /** The listener given to the AdLoader that made this ad; null for none. */
    abstract AdListener adListener();

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void destroy() {
        destroyed = true;
    }

    /** First binding to a NativeAdView counts as the impression; later ones do not. */
    void recordImpression() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        final AdListener listener = adListener();
        if (listener != null) {
            StandInMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdImpression();
                }
            });
        }
    }

    /**
     * A click only reports onAdClicked and then onAdOpened at once, and nothing opens, where the
     * SDK takes the user to the advertiser.
     */
    void recordClick() {
        AdListener listener = adListener();
        if (listener != null && !destroyed) {
            listener.onAdClicked();
            listener.onAdOpened();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
