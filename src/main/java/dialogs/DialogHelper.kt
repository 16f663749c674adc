/*
 * A plain Dialog subclass with an optional theme, whose companion passes the interstitial request
 * for a downloaded video straight to InterstitialAdManager.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import app.ads.InterstitialAdManager

/**
 * A dialog of the home screen (kept by the fragment so a later tap can close it), plus the
 * interstitial shown before a downloaded video plays.
 */
open class DialogHelper(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {

    companion object {
        /** Shows the interstitial for [screenName]; the callbacks are InterstitialAdManager's. */
        @JvmStatic
        fun show(
            activity: Activity,
            adId: String,
            screenName: String,
            callback: () -> Unit,
            dismissCallback: () -> Unit,
            failToShowCallBack: (Boolean) -> Unit,
            useCapping: Boolean,
        ) {
            // All seven arguments go through unchanged and in the same order; whether the ad
            // shows, and which callback runs, is left to InterstitialAdManager.
            InterstitialAdManager.showInterstitial(
                activity, adId, screenName, callback, dismissCallback, failToShowCallBack, useCapping
            )
        }
    }
}
