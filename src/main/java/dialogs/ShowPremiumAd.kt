/*
 * An Activity extension that hands the interstitial request to InterstitialAdManager with this
 * activity as the host, so callers inside an activity need not pass it.
 */
package dialogs

import android.app.Activity
import app.ads.InterstitialAdManager

/**
 * Shows the interstitial for [screenName] over this activity (the batch preview's download step):
 * the same arguments, in the same order, as InterstitialAdManager.showInterstitial.
 */
fun Activity.showPremiumAd(
    adId: String,
    screenName: String,
    callback: () -> Unit,
    dismissCallback: () -> Unit,
    failToShowCallBack: (Boolean) -> Unit,
    useCapping: Boolean
) {
    InterstitialAdManager.showInterstitial(
        this, adId, screenName, callback, dismissCallback, failToShowCallBack, useCapping
    )
}
