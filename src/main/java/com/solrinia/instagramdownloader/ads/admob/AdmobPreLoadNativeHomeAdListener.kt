/*
 * Passes the home native ad's load result to NativeAdPopulator.nativeAdLoader via onHomeLoaded or
 * onHomeFailed; a null loader means nothing is forwarded. Unlike the preloaders that keep a flag
 * and a cached ad, this one changes no shared state and sends analytics only an event name per
 * callback, not the error message.
 */
package com.solrinia.instagramdownloader.ads.admob

import android.util.Log
import app.ads.NativeAdPopulator
import app.analytics.AnalyticsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdmobPreLoadNativeHomeAdListener : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        AnalyticsLogger.logEvent("null_native_click")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)

        NativeAdPopulator.nativeAdLoader?.onHomeFailed(error.message)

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

        NativeAdPopulator.nativeAdLoader?.onHomeLoaded()
    }
}
