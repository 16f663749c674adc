/*
 * Turns the full-screen events of a rewarded ad into one Int for the caller. It passes 2 when the
 * ad is dismissed with the reward earned, 1 when it is dismissed without the reward, and 0 when it
 * fails to show. Dismissal and failure both clear RewardedAdManager.rewardedAd; showing only logs.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import rewards.RewardFlag
import app.analytics.AnalyticsLogger

class RewardedShowCallback(
    private val rewardState: RewardFlag,
    private val callback: (Int) -> Unit
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // rewardEarned is read only at dismissal, so it must already be set when the ad closes to
        // produce 2.
        if (rewardState.rewardEarned) {
            Log.i("RewardedAdTAG", "Rewarded Ad dismiss reward completed")
            callback.invoke(2)
        } else {
            Log.i("RewardedAdTAG", "Rewarded Ad dismiss: not watch full ad")
            callback.invoke(1)
        }
        RewardedAdManager.rewardedAd = null
        AnalyticsLogger.logEvent("rewarded_ad_dismissed")
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        callback.invoke(0)
        Log.i("RewardedAdTAG", "Rewarded Ad fail to show")
        RewardedAdManager.rewardedAd = null
        AnalyticsLogger.logEvent("rewarded_ad_failed_to_show")
    }

    override fun onAdShowedFullScreenContent() {
        Log.i("RewardedAdTAG", "Rewarded Ad impression")
        AnalyticsLogger.logEvent("rewarded_ad_impression")
    }
}
