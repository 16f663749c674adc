/*
 * Reacts to events from one banner AdView. On a successful load it routes the view's paid events
 * to a DispatchingCallback, hides the tvBannerLabel placeholder inside adContainer, hands the view
 * to onLoaded and records the load in analytics. On a failed load it collapses both adContainer
 * and fallbackContainer, sends the error message to analytics and then calls onFailure. Clicks and
 * impressions only reach the debug log.
 */
package com.solrinia.instagramdownloader.ads.admob

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdmobBanner
import app.analytics.AnalyticsLogger
import app.integrations.DispatchingCallback
import app.ui.main.FailureCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.solrinia.instagramdownloader.R

class AdmobBannerAnchoredAdListener(
    private val adContainer: ConstraintLayout,
    private val fallbackContainer: FrameLayout,
    private val host: AdmobBanner,
    private val onFailure: FailureCallback,
    private val adView: AdView,
    private val onLoaded: (AdView) -> Unit
) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()

        Log.i("banner_ad_log", "Banner onAdClicked: ")

    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)

        // Both containers are set to GONE before onFailure runs, so the callback already sees the
        // banner slot collapsed.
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
        adView.setOnPaidEventListener(DispatchingCallback(7))

        // The safe call skips this step when adContainer holds no view with that id.
        adContainer.findViewById<TextView>(R.id.tvBannerLabel)?.visibility = View.GONE
        onLoaded(adView)

        AnalyticsLogger.logAdLoaded()

        Log.i("banner_ad_log", "Banner onAdLoaded: ")
    }
}
