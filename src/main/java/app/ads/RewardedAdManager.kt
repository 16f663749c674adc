/*
 * One pending callback is kept, so only the latest caller waiting on a load hears its result.
 * After a load, onLoadResult shows the ad held in rewardedAd if the load succeeded; otherwise it
 * closes the ad dialog and answers 0.
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.download.CallbackHandler
import app.util.AppUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.solrinia.instagramdownloader.R
import rewards.RewardFlag

/**
 * The rewarded interstitial behind the batch-download reward. [request] loads the ad when none is
 * held, shows it, and reports to the caller: 0 = no ad could be shown, 1 = closed before the
 * reward, 2 = reward earned (the codes of RewardedShowCallback).
 */
object RewardedAdManager {
    var rewardedAd: RewardedInterstitialAd? = null
    var rewardedAdLoading = false

    private var pending: ((Int) -> Any?)? = null

    fun request(activity: Activity, callback: (Int) -> Any?) {
        val ad = rewardedAd
        if (ad != null) {
            show(activity, ad, callback)
            return
        }
        // This is stored before the loading check, so a second request during a load replaces the
        // first caller's callback, and the first is then never called.
        pending = callback
        if (rewardedAdLoading) {
            return
        }
        rewardedAdLoading = true
        RewardedInterstitialAd.load(
            activity,
            activity.getString(R.string.rewarded_interstitial_id),
            AdRequest.Builder().build(),
            RewardedInterstitialLoadCallback(activity) { loaded -> onLoadResult(activity, loaded) }
        )
    }

    private fun onLoadResult(activity: Activity, loaded: Boolean) {
        // With no caller waiting, the result is dropped. Pending is cleared before showing, so the
        // same callback cannot run twice.
        val waiting = pending ?: return
        pending = null
        val loadedAd = rewardedAd
        if (loaded && loadedAd != null) {
            show(activity, loadedAd, waiting)
        } else {
            AppUtils.dismissAdDialog()
            waiting(0)
        }
    }

    private fun show(activity: Activity, ad: RewardedInterstitialAd, callback: (Int) -> Any?) {
        AppUtils.dismissAdDialog()
        // A finishing or destroyed activity cannot host the ad, so the caller gets 0 and
        // rewardedAd keeps the ad for the next request.
        if (activity.isFinishing || activity.isDestroyed) {
            callback(0)
            return
        }
        Log.i("RewardedAdTAG", "Rewarded Ad show requested")
        // One flag per show is shared by the reward handler and the content callback, which lets a
        // plain close (1) be told apart from a close after the reward (2).
        val flag = RewardFlag()
        ad.fullScreenContentCallback = RewardedShowCallback(flag) { code -> callback(code) }
        ad.show(activity, CallbackHandler(flag, 0))
    }
}
