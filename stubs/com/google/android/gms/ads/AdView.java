// Stands for com.google.android.gms.ads.AdView (Google Mobile Ads): a banner that is a plain view with a word on it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public static final String LABEL = "Ad";

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize size) { adSize = size; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    /** Shows the word at once and reports loaded, then impression. */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        final LoadAdError error = adSize == null
                ? new LoadAdError(1, "The ad size must be set before loadAd is called.", StandInFullScreenAd.SDK_DOMAIN, null)
                : StandInFullScreenAd.checkRequest(adUnitId);
        if (error != null) {
            StandInMain.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                }
            });
            return;
        }
        // Every successful load shows the same centred text, sized to the ad size, and reaches no
        // network, where the SDK fetches and renders a served ad.
        removeAllViews();
        TextView word = new TextView(getContext());
        word.setText(LABEL);
        word.setGravity(Gravity.CENTER);
        addView(word, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()), Gravity.CENTER));
        StandInMain.postInOrder(
                new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null && !destroyed) {
                            adListener.onAdLoaded();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null && !destroyed) {
                            adListener.onAdImpression();
                        }
                    }
                });
    }

    /**
     * pause and resume do nothing in this stub, while the SDK pauses and resumes the banner's
     * extra work.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
