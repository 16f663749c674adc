// Stands for com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd (Google Mobile Ads): loads at once; on show the reward comes before dismissal.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.StandInMain;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class RewardedInterstitialAd extends StandInFullScreenAd {
    protected RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final RewardedInterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = checkRequest(adUnitId);
        StandInMain.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    loadCallback.onAdFailedToLoad(error);
                } else {
                    loadCallback.onAdLoaded(new RewardedInterstitialAd(adUnitId) {
                    });
                }
            }
        });
    }

    /**
     * This always returns the fixed default item, where the SDK returns the reward configured for
     * the ad unit.
     */
    public RewardItem getRewardItem() {
        return RewardItem.DEFAULT_REWARD;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        // The reward is granted on every successful show even though nothing is watched.
        showSequence(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
                }
            }
        });
    }
}
