/*
 * Forwards the load result of the full-screen native ad to NativeAdPopulator.nativeAdLoader
 * through onFullScreenLoaded or onFullScreenFailed, skipping the call when no loader is set. No
 * shared flag or cached ad is touched here, and analytics gets only the event names, without the
 * error text or an ad-load count.
 */
package com.solrinia.instagramdownloader.ads.admob

import android.util.Log
import app.ads.NativeAdPopulator
import app.analytics.AnalyticsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdmobPreLoadNativeFullScreenAdListener : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        AnalyticsLogger.logEvent("null_native_click")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)

        NativeAdPopulator.nativeAdLoader?.onFullScreenFailed(error.message)

        AnalyticsLogger.logEvent("home_native_fail")

        val message = error.message
        Log.i("admob_native_log", "onAdFailedToLoad: home $message")
    }

    override fun onAdImpression() {
        super.onAdImpression()

        AnalyticsLogger.logEvent("null_native_impression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        Log.i("admob_native_log", "onAdLoaded: null")

        AnalyticsLogger.logEvent("null_native_loaded")

        NativeAdPopulator.nativeAdLoader?.onFullScreenLoaded()
    }
}
