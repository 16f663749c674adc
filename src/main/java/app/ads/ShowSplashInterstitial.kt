/*
 * Marks interstitialShowing, closes the loading dialog and shows InterstitialAdManager.splashAd,
 * then attaches a FullScreenAdCallback with the caller's function. The 700 ms delay suspends the
 * caller's coroutine, whose dispatcher decides the thread show is called on.
 */
package app.ads

import android.app.Activity
import app.util.AppUtils
import kotlinx.coroutines.delay

// Shows the loaded splash interstitial after a short delay
suspend fun showSplashInterstitial(activity: Activity, callback: () -> Unit) {
    delay(700)
    InterstitialAdManager.interstitialShowing = true
    AppUtils.dismissAdDialog()
    InterstitialAdManager.splashAd?.show(activity)
    InterstitialAdManager.splashAd?.fullScreenContentCallback = FullScreenAdCallback(
        callbackTarget = callback,
        2
    )
}
