/*
 * Tracks the preloaded native ad for the download dialog through shared NativeAdPopulator state. A
 * failed load clears the pending flag and the pending ad, then reports the message to
 * nativeAdLoader. A successful load clears only the flag and hands over whatever pendingNativeAd
 * holds at that moment. Clicks, impressions, loads and failures are each counted in analytics.
 */
package com.solrinia.instagramdownloader.ads.admob

import android.util.Log
import app.ads.NativeAdPopulator
import app.analytics.AnalyticsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdmobPreLoadNativeDownloadDialogAdListener : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        AnalyticsLogger.logEvent("download_dialog_native_click")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)

        // Reset before the loader is notified, so it sees no request in progress and no stale ad.
        NativeAdPopulator.isPendingNative = false
        NativeAdPopulator.pendingNativeAd = null

        NativeAdPopulator.nativeAdLoader?.onDownloadDialogFailed(error.message)

        AnalyticsLogger.logEvent("download_dialog_native_fail")

        val message = error.message

        AnalyticsLogger.logError(message)

        Log.i("admob_native_log", "onAdFailedToLoad: home $message")
    }

    override fun onAdImpression() {
        super.onAdImpression()

        AnalyticsLogger.logEvent("download_dialog_native_impression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        NativeAdPopulator.isPendingNative = false

        Log.i("admob_native_log", "onAdLoaded: download_dialog")

        AnalyticsLogger.logEvent("download_dialog_native_loaded")
        AnalyticsLogger.logAdLoaded()

        // If nativeAdLoader is null the hand-over is skipped, but the flag has already been reset.
        NativeAdPopulator.nativeAdLoader?.onDownloadDialogLoaded(NativeAdPopulator.pendingNativeAd)
    }
}
