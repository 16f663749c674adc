/*
 * Handles the load outcome of a banner AdView shown in adContainer. When the ad arrives, the
 * view's paid events are routed to a DispatchingCallback, the tvBannerLabel placeholder is hidden
 * and the view is passed to the onLoaded ItemSelectListener. When it fails, adContainer and
 * fallbackContainer are both set to GONE, the message goes to analytics and onFailure is invoked.
 * Click and impression callbacks only write to the debug log.
 */
package com.solrinia.instagramdownloader.ads.admob

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdmobBanner
import app.analytics.AnalyticsLogger
import app.callbacks.ActionCallback
import app.integrations.DispatchingCallback
import app.factory.ItemSelectListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.solrinia.instagramdownloader.R

class AdmobBannerRectAdListener(
    private val adContainer: ConstraintLayout,
    private val fallbackContainer: FrameLayout,
    private val host: AdmobBanner,
    private val onFailure: ActionCallback,
    private val adView: AdView,
    private val onLoaded: ItemSelectListener
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()

        Log.i("banner_ad_log", "Banner onAdClicked: ")

    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)

        adContainer.visibility = View.GONE
        fallbackContainer.visibility = View.GONE

        AnalyticsLogger.logError(loadAdError.message)

        Log.i("banner_ad_log", "Banner ad onAdFailedToLoad: ${loadAdError.message}")

        onFailure()
    }

    override fun onAdImpression() {
        super.onAdImpression()

        Log.i("banner_ad_log", "Banner ad onAdImpression: ")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        // The paid-event listener is attached only once a load succeeds, so a view that never
        // loads gets none.
        adView.setOnPaidEventListener(DispatchingCallback(7))

        adContainer.findViewById<TextView>(R.id.tvBannerLabel)?.visibility = View.GONE
        // The listener receives the same AdView passed to the constructor.
        onLoaded.invoke(adView)

        AnalyticsLogger.logAdLoaded()

        Log.i("banner_ad_log", "Banner onAdLoaded: ")

    }
}
