/*
 * Handles the onboarding screen's preloaded native ad using NativeAdPopulator's isNativeLoading
 * flag and loadedNativeAd. Either outcome clears the loading flag. A failure also discards
 * loadedNativeAd and reports the message through onOnBoardingFailed, while a success passes the
 * current loadedNativeAd to onOnBoardingLoaded. Each callback emits an on_boarding analytics
 * event.
 */
package com.solrinia.instagramdownloader.ads.admob

import android.util.Log
import app.ads.NativeAdPopulator
import app.analytics.AnalyticsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdmobPreLoadNativeOnBoardingAdListener : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        AnalyticsLogger.logEvent("on_boarding_native_click")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)

        NativeAdPopulator.isNativeLoading = false
        // Cleared before the failure report, so the loader is notified with no ad left in shared
        // state.
        NativeAdPopulator.loadedNativeAd = null

        NativeAdPopulator.nativeAdLoader?.onOnBoardingFailed(error.message)

        AnalyticsLogger.logEvent("on_boarding_native_fail")

        val message = error.message

        AnalyticsLogger.logError(message)

        Log.i("admob_native_log", "onAdFailedToLoad: on_boarding $message")
    }

    override fun onAdImpression() {
        super.onAdImpression()

        AnalyticsLogger.logEvent("on_boarding_native_impression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        // Cleared before the hand-over, so onOnBoardingLoaded runs with the loading flag already
        // false.
        NativeAdPopulator.isNativeLoading = false

        Log.i("admob_native_log", "onAdLoaded: on_boarding")

        AnalyticsLogger.logEvent("on_boarding_native_loaded")
        AnalyticsLogger.logAdLoaded()

        NativeAdPopulator.nativeAdLoader?.onOnBoardingLoaded(NativeAdPopulator.loadedNativeAd)
    }
}
