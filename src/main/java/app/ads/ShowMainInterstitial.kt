/*
 * Reads InterstitialAdManager's shared state and gives the ad its content callback before showing,
 * so dismissal, failure and capping are handled in InterstitialShowCallback.
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.util.AppUtils

/**
 * Shows the cached main interstitial on the main thread, with InterstitialShowCallback reporting
 * the result. With no cached ad left (it may have been used during the wait), the showing flag and
 * the loading dialog are cleared and the caller goes on at once.
 */
fun showMainInterstitial(
    activity: Activity,
    screenName: String,
    useCapping: Boolean,
    callBack: () -> Unit,
    adId: String,
    dismissCallback: () -> Unit,
    onFailToShow: (Boolean) -> Unit
) {
    val ad = InterstitialAdManager.mainAd
    // A finishing or destroyed activity is handled exactly like a missing ad.
    if (ad == null || activity.isFinishing || activity.isDestroyed) {
        Log.i("interstitial_ad_log", "showMainInterstitial: nothing to show on $screenName")
        InterstitialAdManager.interstitialShowing = false
        AppUtils.dismissAdDialog()
        // Without capping, a lastShownTime still at 0 is set back to previousShownTime, because no
        // ad was shown here.
        if (!useCapping && InterstitialAdManager.lastShownTime == 0L) {
            InterstitialAdManager.lastShownTime = InterstitialAdManager.previousShownTime
        }
        callBack()
        return
    }
    // The callback is attached before show(), so no content event can arrive without it.
    ad.fullScreenContentCallback = InterstitialShowCallback(
        activity = activity,
        screenName = screenName,
        adId = adId,
        onDone = callBack,
        onDismiss = dismissCallback,
        onFailToShow = onFailToShow,
        useCapping = useCapping
    )
    ad.show(activity)
}
