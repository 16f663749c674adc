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
 * Shows a loaded native ad in adContainer and logs events prefixed by the lowercased placement,
 * e.g. "Home" logs "home_admob_native_loaded".
 */
class AdmobNativeAdListener(
    private val nativeHelper: NativeAdLoader,
    private val placement: String,
    private val onFailure: DispatchingFunction,
    private val adContainer: ConstraintLayout,
    private val frameContainer: FrameLayout,
    private val adBinder: NativeLayoutStyle,
    private val source: String,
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

        // Visibility is left untouched on failure. Hiding the containers is up to onFailure.
        onFailure()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.i("admob_native_log", "Loaded admob $placement")

        AnalyticsLogger.logEvent("${placement.lowercase()}_admob_native_loaded")
        AnalyticsLogger.logAdLoaded()

        // The ad is taken from the shared NativeAdLoader.cachedNativeAd, not from this callback.
        // Reading it once gives populateAdView and onNativeAdLoaded the same object.
        val admobNative = NativeAdLoader.cachedNativeAd

        adContainer.visibility = View.VISIBLE

        nativeHelper.populateAdView(admobNative, adContainer, frameContainer, adBinder, placement, source)

        onNativeAdLoaded(admobNative)

        // Cleared only after both consumers ran. If either throws, the cached ad stays set.
        NativeAdLoader.cachedNativeAd = null
    }
}
