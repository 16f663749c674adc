/*
 * Marks interstitialShowing and closes the loading dialog before showing
 * InterstitialAdManager.onBoardingAd, so showInterstitial stays blocked meanwhile. It then
 * attaches a FullScreenAdCallback carrying the caller's action. The 700 ms wait runs in the
 * caller's coroutine, whose context decides the thread show runs on.
 */
package app.ads

import android.app.Activity
import app.callbacks.ActionCallback
import app.util.AppUtils
import kotlinx.coroutines.delay

// Shows the loaded on-boarding interstitial after a short delay
suspend fun showOnBoardingInterstitial(activity: Activity, callback: ActionCallback) {
    delay(700)
    InterstitialAdManager.interstitialShowing = true
    AppUtils.dismissAdDialog()
    InterstitialAdManager.onBoardingAd?.show(activity)
    InterstitialAdManager.onBoardingAd?.fullScreenContentCallback = FullScreenAdCallback(
        callbackTarget = callback,
        1
    )
}
