/*
 * Receives the result of an interstitial load and writes it into InterstitialAdManager, choosing
 * the slot by kind. Kind 0 serves loadInterstitial and expects payload to be the screen name,
 * which it uses in event names. Any other kind serves the splash ad and expects payload to be a
 * SplashAdCallback, which is told true or false after the shared fields change. Either outcome
 * clears the matching loading flag so a new request can start.
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.analytics.AnalyticsLogger
import app.download.CallbackHandler
import app.splash.SplashAdCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadListener(
    private val payload: Any,
    private val activity: Activity,
    private val kind: Int
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                val code = adError.code
                val message = adError.message
                Log.i("interstitial_ad_log", "InterstitialAd onAdFailedToLoad: $message, code: $code")
                InterstitialAdManager.mainAd = null
                InterstitialAdManager.adLoading = false
                // The event name uses the raw screen name, so "Home" gives "Home_inter_failed"; a
                // payload that is not a String throws here.
                AnalyticsLogger.logEvent("${payload as String}_inter_failed")
                AnalyticsLogger.logError(adError.message)
            }

            else -> {
                InterstitialAdManager.splashAdLoading = false
                InterstitialAdManager.splashAd = null
                Log.i("interstitial_ad_log","onAdFailedToLoad: ${adError.message}, ${adError.cause}")
                AnalyticsLogger.logEvent("splash_inter_failed_to_load")
                AnalyticsLogger.logError(adError.message)
                // The splash caller hears false only after splashAd is null and the loading flag
                // is cleared, so it can retry from inside the callback.
                val splashCallback = payload as SplashAdCallback
                splashCallback.invoke(false)
            }
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {

        when (kind) {
            0 -> {
                Log.i("interstitial_ad_log", "InterstitialAd loaded")
                // mainAd is set before adLoading is cleared, so a load started in between still
                // sees an ad and is skipped.
                InterstitialAdManager.mainAd = ad
                ad.onPaidEventListener = CallbackHandler(ad, 21)
                InterstitialAdManager.adLoading = false
                AnalyticsLogger.logEvent("${payload as String}_inter_loaded")
                AnalyticsLogger.logAdLoaded()
            }

            else -> {
                InterstitialAdManager.splashAdLoading = false
                InterstitialAdManager.splashAd = ad
                ad.onPaidEventListener = CallbackHandler(ad, 21)
                Log.i("interstitial_ad_log","onAdLoaded: ${InterstitialAdManager.splashAd}")
                AnalyticsLogger.logEvent("splash_inter_loaded")
                AnalyticsLogger.logAdLoaded()
                val splashCallback = payload as SplashAdCallback
                splashCallback.invoke(true)
            }

        }

    }
}
