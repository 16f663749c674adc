/*
 * Reacts to full-screen ad lifecycle events for the app open ad and two interstitials, choosing
 * the case by adType and updating shared state in AdManager, InterstitialAdManager and e_2. For
 * the app open ad it clears the stored ad, keeps two showing flags in step, and asks the manager
 * for a new ad after a dismissal or a failed show. For the interstitials it clears the matching
 * slot, resets interstitialShowing and stamps lastShownTime. It then moves the app on through
 * ShareUtils.shareAction or the callbackTarget.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.download.AppPreferences
import app.download.ShareUtils
import app.callbacks.ActionCallback
import app.analytics.AnalyticsLogger
import java.util.Calendar

// adType: 0 = app open ad, 1 = on-boarding interstitial, 2 = splash interstitial
class FullScreenAdCallback(private val callbackTarget: Any, private val adType: Int) : FullScreenContentCallback() {

    /**
     * callbackTarget must match adType: AdManager for 0, ActionCallback for 1, the
     * splash screen's navigate callback for 2. A mismatch throws ClassCastException where it is cast.
     */
    override fun onAdDismissedFullScreenContent() {
        // Here every value other than 0 and 1, not only 2, takes the splash branch.
        when (adType) {
            0 -> {
                // Called when fullscreen content is dismissed.
                val manager = callbackTarget as AdManager
                // With appOpenAd null, AppOpenShowJob.show does nothing until onAdLoaded stores a
                // new ad.
                manager.appOpenAd = null
                // Both flags are cleared together, mirroring onAdShowedFullScreenContent, which
                // sets them together.
                AdManager.isAppOpenShowing = false
                com.bumptech.glide.e_2.i = false
                // The dismissal instant is stored twice, from two separate Calendar calls, so the
                // two values may differ slightly.
                manager.lastDismissTime = Calendar.getInstance().timeInMillis
                com.bumptech.glide.e_2.appOpenAdDismissedAt = Calendar.getInstance().timeInMillis
                AnalyticsLogger.logEvent("app_open_dismissed")
                Log.i("app_open_ad_log", "appopen dismissed")
                manager.reloadAppOpenAd()
            }
            1 -> {
                super.onAdDismissedFullScreenContent()
                Log.i("interstitial_ad_log", "onAdDismissedFullScreenContent: on_boarding Dismiss")
                InterstitialAdManager.onBoardingAd = null
                InterstitialAdManager.interstitialShowing = false
                AnalyticsLogger.logEvent("on_boarding_inter_ad_dismissed")
                // The on-boarding dismissal goes straight to the share action. The callbackTarget
                // is not invoked here; it runs on impression or on a failed show.
                ShareUtils.shareAction.invoke()
            }
            else -> {
                super.onAdDismissedFullScreenContent()
                Log.i("interstitial_ad_log", "onAdDismissedFullScreenContent: Splash Dismiss")
                InterstitialAdManager.splashAd = null
                InterstitialAdManager.interstitialShowing = false
                AnalyticsLogger.logEvent("splash_inter_ad_dismissed")

                // The splash dismissal runs the share action only while the is_first_time
                // preference is true. The navigate callback already ran at impression.
                if (AppPreferences.getBooleanPref("is_first_time")) {
                    ShareUtils.shareAction.invoke()
                }

            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        when (adType) {
            0 -> {
                Log.i("app_open_ad_log", "onAdFailedToShowFullScreenContent: $adError")
                AnalyticsLogger.logEvent("app_open_failed_to_show")
                // The ad that failed is dropped and a new one loaded, as after a dismissal.
                (callbackTarget as AdManager).reloadAppOpenAd()
            }
            1 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                Log.i("interstitial_ad_log", "onAdFailedToShowFullScreenContent: on_boarding Failed To Show")
                InterstitialAdManager.interstitialShowing = false
                InterstitialAdManager.onBoardingAd = null
                // A failed show still stamps lastShownTime, the same timestamp a real impression
                // sets.
                InterstitialAdManager.lastShownTime = Calendar.getInstance().timeInMillis
                // Both the share action and the callbackTarget run here, with the share action
                // first. On the normal path the callback runs from onAdImpression instead.
                ShareUtils.shareAction.invoke()
                AnalyticsLogger.logEvent("on_boarding_inter_failed_to_show")
                (callbackTarget as ActionCallback).invoke()
            }
            else -> {
                // The splash failure path skips the share action and only invokes the navigate
                // callback.
                super.onAdFailedToShowFullScreenContent(adError)
                Log.i("interstitial_ad_log", "onAdFailedToShowFullScreenContent: Splash Failed To Show")
                InterstitialAdManager.interstitialShowing = false
                InterstitialAdManager.splashAd = null
                InterstitialAdManager.lastShownTime = Calendar.getInstance().timeInMillis
                AnalyticsLogger.logEvent("splash_inter_failed_to_show")
                (callbackTarget as () -> Unit).invoke()
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        when (adType) {
            0 -> {
                // These flags are cleared only in the dismiss branch. A failed show leaves them as
                // they are.
                AdManager.isAppOpenShowing = true
                com.bumptech.glide.e_2.i = true
                AnalyticsLogger.logEvent("app_open_impression")
            }
            else -> {

                // Interstitials do nothing extra on show, because their bookkeeping happens on
                // impression.
                super.onAdShowedFullScreenContent()

            }
        }
    }

    override fun onAdImpression() {
        when (adType) {
            // The interstitial callbacks fire on impression rather than on dismissal, and
            // lastShownTime is stamped here as well.
            1 -> {
                super.onAdImpression()

                Log.i("interstitial_ad_log", "onAdImpression: on_boarding impression")
                AnalyticsLogger.logEvent("on_boarding_inter_ad_impression")
                InterstitialAdManager.lastShownTime = Calendar.getInstance().timeInMillis

                (callbackTarget as ActionCallback).invoke()
            }
            // Unlike the other two methods, only adType 2 reaches the splash branch here. Any
            // other value beyond 0 and 1 falls to else and invokes no callback.
            2 -> {
                super.onAdImpression()

                Log.i("interstitial_ad_log", "onAdImpression: Splash impression")
                AnalyticsLogger.logEvent("splash_inter_ad_displayed")
                InterstitialAdManager.lastShownTime = Calendar.getInstance().timeInMillis

                (callbackTarget as () -> Unit).invoke()

            }

            else -> {
                // adType 0 lands here. The app open impression event is logged on show instead.
                super.onAdImpression()
            }
        }
    }
}
