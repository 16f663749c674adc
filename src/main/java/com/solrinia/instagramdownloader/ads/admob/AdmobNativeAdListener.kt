/*
 * Drives one native ad placement from the SDK's load result. On success it takes the ad from
 * NativeAdLoader.cachedNativeAd, shows nativeContainer, has nativeAdLoader fill the views using
 * the given layout style and CTA color, passes the ad to onNativeAdLoaded and then empties the
 * cache. On failure it logs the code and message and calls onFailure without changing any view
 * visibility.
 */
package com.solrinia.instagramdownloader.ads.admob

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.NativeAdLoader
import app.ads.NativeLayoutStyle
import app.factory.DispatchingFunction
import app.ads.NativeAdReturnCallback
import app.analytics.AnalyticsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Shows a loaded native ad in nativeContainer and logs events prefixed by the lowercased placement,
 * e.g. "Home" logs "home_admob_native_loaded".
 */
class AdmobNativeAdListener(
    private val nativeAdLoader: NativeAdLoader,
    private val placement: String,
    private val onFailure: DispatchingFunction,
    private val nativeContainer: ConstraintLayout,
    private val admobContainer: FrameLayout,
    private val nativeLayout: NativeLayoutStyle,
    private val ctaColor: String,
    private val onNativeAdLoaded: NativeAdReturnCallback
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        AnalyticsLogger.logEvent("${placement.lowercase()}_admob_native_clicked")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)

        val errorCode = error.code
        val message = error.message
        Log.i("admob_native_log", "onAdFailedToLoad: admob $placement code: $errorCode, message: $message")

        AnalyticsLogger.logEvent("${placement.lowercase()}_admob_native_fail")

        AnalyticsLogger.logError(message)

        onFailure()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_log", "Loaded admob $placement")

        AnalyticsLogger.logEvent("${placement.lowercase()}_admob_native_loaded")
        AnalyticsLogger.logAdLoaded()

        // The ad comes from the shared cache, not from this callback's arguments.
        val nativeAd = NativeAdLoader.cachedNativeAd

        nativeContainer.visibility = View.VISIBLE

        nativeAdLoader.populateAdView(nativeAd, nativeContainer, admobContainer, nativeLayout, placement, ctaColor)

        onNativeAdLoaded(nativeAd)

        // Cleared only after the view is filled and the callback has run, so both receive the ad
        // before the cache is emptied.
        NativeAdLoader.cachedNativeAd = null
    }
}
