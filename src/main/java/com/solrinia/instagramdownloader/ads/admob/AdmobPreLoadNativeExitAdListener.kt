/*
 * Follows the preloaded exit-screen native ad using NativeAdPopulator's isNativeRefreshing flag
 * and cachedNativeAd. Either outcome ends the refresh by clearing the flag. A failure also drops
 * the cached ad before reporting the message through onExitAdFailed, while a success passes the
 * current cachedNativeAd to onExitAdLoaded. Analytics receives an event for each callback, plus
 * the error text on failure and a load count on success.
 */
package com.solrinia.instagramdownloader.ads.admob

import android.util.Log
import app.ads.NativeAdPopulator
import app.analytics.AnalyticsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdmobPreLoadNativeExitAdListener : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        AnalyticsLogger.logEvent("exit_native_click")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)

        NativeAdPopulator.isNativeRefreshing = false
        NativeAdPopulator.cachedNativeAd = null

        NativeAdPopulator.nativeAdLoader?.onExitAdFailed(error.message)

        AnalyticsLogger.logEvent("exit_native_fail")

        val message = error.message

        AnalyticsLogger.logError(message)

        Log.i("admob_native_log", "onAdFailedToLoad: home $message")
    }

    override fun onAdImpression() {
        super.onAdImpression()

        AnalyticsLogger.logEvent("exit_native_impression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        NativeAdPopulator.isNativeRefreshing = false

        Log.i("admob_native_log", "onAdLoaded: exit")

        AnalyticsLogger.logEvent("exit_native_loaded")
        AnalyticsLogger.logAdLoaded()

        NativeAdPopulator.nativeAdLoader?.onExitAdLoaded(NativeAdPopulator.cachedNativeAd)
    }
}
