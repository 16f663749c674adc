// Helper of the Google Mobile Ads stand-ins (no SDK class): the show sequence shared by the full-screen ads.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class StandInFullScreenAd {
    public static final String SDK_DOMAIN = "com.google.android.gms.ads";

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Empty or missing ad unit ids fail the load, as the SDK's request check does. */
    protected static LoadAdError checkRequest(String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(1, "Invalid request: missing ad unit id.", SDK_DOMAIN, null);
        }
        return null;
    }

    /**
     * Shown, impression, then (reward, for rewarded ads) and dismissed, each in its own main-thread
     * turn; the callback is read at delivery, so one set right after show() is still used.
     */
    protected void showSequence(Activity activity, final Runnable reward) {
        if (shown || activity == null) {
            final String message = shown ? "The ad has already been shown." : "The ad can not be shown when app is not in foreground.";
            StandInMain.post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback cb = fullScreenContentCallback;
                    if (cb != null) {
                        cb.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 3, message, SDK_DOMAIN));
                    }
                }
            });
            return;
        }
        shown = true;
        // Dismissal follows at once with nothing on screen, where the SDK shows the ad and reports
        // dismissal only after the user closes it.
        StandInMain.postInOrder(
                new Runnable() {
                    @Override
                    public void run() {
                        FullScreenContentCallback cb = fullScreenContentCallback;
                        if (cb != null) {
                            cb.onAdShowedFullScreenContent();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        FullScreenContentCallback cb = fullScreenContentCallback;
                        if (cb != null) {
                            cb.onAdImpression();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (reward != null) {
                            reward.run();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        FullScreenContentCallback cb = fullScreenContentCallback;
                        if (cb != null) {
                            cb.onAdDismissedFullScreenContent();
                        }
                    }
                });
    }
}
