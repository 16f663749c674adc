/*
 * Stores the result of an on-boarding interstitial request in InterstitialAdManager.onBoardingAd,
 * or clears it on failure. In both cases it clears onBoardingAdLoading so another request may
 * start. No caller is notified, so the outcome is seen only by reading onBoardingAd.
 */
package app.ads

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import app.download.CallbackHandler
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class OnBoardingAdLoadCallback(private val fragmentActivity: FragmentActivity) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.i(
            "interstitial_ad_log",
            "InterstitialAd onAdFailedToLoad: ${adError.message}, code: ${adError.code}"
        )
        InterstitialAdManager.onBoardingAd = null
        InterstitialAdManager.onBoardingAdLoading = false
        AnalyticsLogger.logEvent("on_boarding_inter_failed")
        AnalyticsLogger.logError(adError.message)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        Log.i("interstitial_ad_log", "InterstitialAd loaded")
        InterstitialAdManager.onBoardingAd = ad
        // The paid-event listener is attached as soon as the ad is stored, before
        // showOnBoardingInterstitial can show it.
        ad.onPaidEventListener = CallbackHandler(ad, 21)
        InterstitialAdManager.onBoardingAdLoading = false
        AnalyticsLogger.logEvent("on_boarding_inter_loaded")
        AnalyticsLogger.logAdLoaded()
    }
}
