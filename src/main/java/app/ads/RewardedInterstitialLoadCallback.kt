/*
 * Records the outcome of a rewarded interstitial request in RewardedAdManager and passes it to the
 * caller as a Boolean. Both paths clear rewardedAdLoading. A loaded ad gets its paid-event
 * listener before the caller hears true, so a show started from the callback uses an ad that is
 * already set up.
 */
package app.ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import app.download.CallbackHandler
import app.analytics.AnalyticsLogger

/**
 * Fills RewardedAdManager.rewardedAd. The callback receives true on load and false on failure,
 * always after the shared state is updated.
 */
class RewardedInterstitialLoadCallback(private val activity: Activity, private val callback: (Boolean) -> Unit) : RewardedInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)

        RewardedAdManager.rewardedAdLoading = false
        RewardedAdManager.rewardedAd = null
        Log.i("RewardedAdTAG", "Rewarded Ad load failed $adError")
        // The slot is emptied and the flag cleared before the caller hears false, so it can start
        // a new request from inside the callback.
        callback.invoke(false)
        AnalyticsLogger.logEvent("rewarded_ad_failed")
        AnalyticsLogger.logError(adError.message)
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        RewardedAdManager.rewardedAd = ad
        ad.onPaidEventListener = CallbackHandler(ad, 22)
        RewardedAdManager.rewardedAdLoading = false
        callback.invoke(true)
        AnalyticsLogger.logEvent("rewarded_ad_loaded")
        AnalyticsLogger.logAdLoaded()
        Log.i("RewardedAdTAG", "Rewarded Ad loaded")
        // The superclass method runs last, after the shared state and the caller are updated.
        super.onAdLoaded(ad)
    }
}
