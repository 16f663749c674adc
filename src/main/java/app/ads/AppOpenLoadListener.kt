/*
 * Receives the result of an app open ad load. On success it stores the ad and its load time on the
 * AdManager and sends paid events to AdRevenueTracker. On failure it only logs the error and
 * analytics events.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import app.analytics.AnalyticsLogger
import java.util.Date

class AppOpenLoadListener(private val manager: AdManager) : AppOpenAd.AppOpenAdLoadCallback() {

     override fun onAdLoaded(ad: AppOpenAd) {
        // Called when an app open ad has loaded.
        manager.appOpenAd = ad
        ad.setOnPaidEventListener { adValue -> AdRevenueTracker.sendAdRevenue("appopen", adValue, ad) }

        // The load time is in epoch milliseconds and is taken after the ad is stored.
        manager.loadTime = Date().time
        Log.i("app_open_ad_log", "onAdLoaded: ")
        AnalyticsLogger.logAdLoaded()
        AnalyticsLogger.logEvent("app_open_loaded")
    }
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.i("app_open_ad_log", "onAdFailedToLoad: app open ad " + loadAdError.message)
        AnalyticsLogger.logError(loadAdError.message)
        AnalyticsLogger.logEvent("app_open_failed_to_load")

    }

}
