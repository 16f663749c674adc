/*
 * Follows the full-screen lifecycle of one main interstitial and keeps InterstitialAdManager's
 * shared fields in step. An impression uses up the cached ad, records the capping time and calls
 * onDone while the ad is still on screen. Dismissal clears the showing flag, preloads the next ad
 * and calls onDismiss. A failure to show drops the ad, preloads, then calls onDone and
 * onFailToShow(true). No preload happens for the screen name "on_boarding".
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.analytics.AnalyticsLogger
import app.util.AppUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.util.Calendar

class InterstitialShowCallback(
    private val activity: Activity,
    private val screenName: String,
    private val adId: String,
    private val onDone: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onFailToShow: (Boolean) -> Unit,
    private val useCapping: Boolean
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        Log.i("interstitial_ad_log", "onAdDismissedFullScreenContent: $screenName")
        // Cleared first so a later showInterstitial is not blocked by the busy check.
        InterstitialAdManager.interstitialShowing = false
        AppUtils.dismissAdDialog()
        AnalyticsLogger.logEvent("${screenName}_inter_dismiss")
        if (screenName != "on_boarding") InterstitialAdManager.loadInterstitial(
            activity = activity,
            adId = adId,
            screenName = screenName
        )
        onDismiss()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        val message = adError.message
        Log.i("interstitial_ad_log", "onAdFailedToShowFullScreenContent: $screenName $message")

        // The failed ad is dropped so the loadInterstitial call below sees a null mainAd and can
        // request a new one.
        InterstitialAdManager.mainAd = null
        AnalyticsLogger.logEvent("${screenName}_inter_fail_to_show")
        InterstitialAdManager.interstitialShowing = false
        AppUtils.dismissAdDialog()
        if (screenName != "on_boarding") InterstitialAdManager.loadInterstitial(
            activity = activity,
            adId = adId,
            screenName = screenName
        )
        onDone()
        onFailToShow(true)
        AppUtils.dismissAdDialog()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        Log.i("interstitial_ad_log", "onAdImpression: $screenName")
        // Clearing the ad here lets the preload on dismissal go ahead, since loadInterstitial only
        // requests while mainAd is null.
        InterstitialAdManager.mainAd = null
        AppUtils.dismissAdDialog()
        InterstitialAdManager.interstitialShowing = true
        if (screenName == "on_boarding") {
            AnalyticsLogger.logEvent("inter_ad_after_intro_screens")
        }
        // Without capping, the previous show time is restored instead of the current time
        InterstitialAdManager.lastShownTime =
            if (useCapping) Calendar.getInstance().timeInMillis else InterstitialAdManager.previousShownTime
        // onDone runs at impression rather than at dismissal, so the caller's next step begins
        // behind the visible ad.
        onDone()
    }
}
