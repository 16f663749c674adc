/*
 * Keeps the app-wide interstitial state in one object and decides when the main interstitial is
 * loaded or shown. loadInterstitial starts a request, and InterstitialLoadListener later fills
 * mainAd and clears adLoading. showInterstitial checks e_2.b, the network, MainActivity.isPaused,
 * a cap in seconds and several busy flags. It then either shows the cached ad after a loading
 * dialog and a 700 ms wait, or runs the caller's callback at once. The show path and
 * InterstitialShowCallback share lastShownTime, previousShownTime and interstitialShowing, so the
 * order of those updates matters.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.analytics.AnalyticsLogger
import app.batchdownload.CompletionCallback
import app.util.AppUtils
import com.bumptech.glide.e_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.BundleUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit

object InterstitialAdManager {
    var onBoardingAdLoading = false
    /**
     * Filled and cleared by OnBoardingAdLoadCallback and shown by showOnBoardingInterstitial.
     */
    var onBoardingAd: InterstitialAd? = null
    /**
     * Cached main ad, cleared by InterstitialShowCallback on impression or on failure to show;
     * loadInterstitial only requests a new one while this is null.
     */
    var mainAd: InterstitialAd? = null
    /**
     * Set before a main request and cleared by InterstitialLoadListener on either outcome, so
     * requests never overlap.
     */
    var adLoading = false
    /**
     * Splash counterparts, updated by InterstitialLoadListener when kind is not 0.
     */
    var splashAdLoading = false
    var splashAd: InterstitialAd? = null

    /**
     * Only checks that the active network uses Wi-Fi, cellular or Ethernet transport, not that it
     * reaches the internet; returns false when there is no active network or no capabilities.
     */
    fun isNetworkAvailable(activity: Activity): Boolean {
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    /**
     * Does nothing when an ad is cached, the device is offline, e_2.b is true or a request is in
     * flight. The placement is lowercased (screen "Home" logs "home"), while the listener keeps
     * the original name.
     */
    fun loadInterstitial(activity: Activity, adId: String, screenName: String) {
        if (mainAd == null && isNetworkAvailable(activity)) {
            if (!e_2.b && !adLoading) {
                adLoading = true
                Log.i(
                    "interstitial_ad_log",
                    "InterstitialAd called for screen: $screenName, with id: $adId"
                )
                val placement = screenName.lowercase()
                AnalyticsLogger.firebaseAnalytics?.logEvent(
                    "ad_impression_oppt", BundleUtils.createBundle("placement", placement)
                )
                // The result arrives later in InterstitialLoadListener with kind 0, which treats
                // payload as the screen name.
                InterstitialAd.load(
                    activity,
                    adId,
                    AdRequest.Builder().build(),
                    InterstitialLoadListener(
                        payload = screenName,
                        activity = activity,
                        kind = 0
                    )
                )
            }
            return
        }
    }

    /**
     * Every path that does not reach showMainInterstitial calls callback directly, so the caller
     * never waits when no ad is shown.
     */
    fun showInterstitial(
        activity: Activity,
        adId: String,
        screenName: String,
        callback: () -> Unit,
        dismissCallback: () -> Unit,
        failToShowCallBack: (Boolean) -> Unit,
        useCapping: Boolean
    ) {
        // When e_2.b is true no ad is considered and the caller continues at once.
        if (e_2.b) {
            callback()
        } else if (isNetworkAvailable(activity)) {
            if (!MainActivity.isPaused) {
                // Used only for logging; the check below recomputes elapsed time after
                // lastShownTime may have been reset.
                val cappingTime = TimeUnit.MILLISECONDS.toSeconds(
                    Calendar.getInstance().timeInMillis - lastShownTime
                ).toInt()
                Log.i(
                    "interstitial_ad_log", "capping: $cappingTime --- " + e_2.interstitialCappingSeconds
                )
                Log.i("interstitial_ad_log", "capping: useCapping: $useCapping")
                Log.i("interstitial_ad_log", "capping: isAdLoading: $adLoading")
                Log.i("interstitial_ad_log", "capping: isInterstitialAdShowing: $interstitialShowing")
                Log.i("interstitial_ad_log", "capping: isAppOpenAdShowing: ${e_2.i}")
                // Without capping, keep the last show time aside and reset it so the ad may show
                // now; a request that shows nothing puts it back
                if (!useCapping) {
                    previousShownTime = lastShownTime
                    lastShownTime = 0
                }
                // The ad shows only when strictly more than e_2.interstitialCappingSeconds have passed. It is also
                // blocked if adLoading, interstitialShowing or e_2.i is true.
                if (TimeUnit.MILLISECONDS.toSeconds(
                        Calendar.getInstance().timeInMillis - lastShownTime
                    ).toInt() > e_2.interstitialCappingSeconds && (adLoading || interstitialShowing || e_2.i).not()
                ) {
                    // With a cap of 30, an ad last shown 31 seconds ago passes and one shown
                    // exactly 30 seconds ago does not; with lastShownTime at 0, elapsed time
                    // counts from the epoch and is far above a cap in seconds.
                    Log.i(
                        "interstitial_ad_log", "showingAd on screen : $screenName"
                    )
                    // interstitialShowing is set before the 700 ms wait, so a second call during
                    // the wait fails the busy check instead of showing twice.
                    if (mainAd != null) {
                        interstitialShowing = true
                        AppUtils.showAdLoadingDialog(activity)
                        CoroutineScope(Dispatchers.IO).launch {
                            delay(700)
                            withContext(Dispatchers.Main) {
                                showMainInterstitial(
                                    activity = activity,
                                    screenName = screenName,
                                    useCapping = useCapping,
                                    callBack = callback,
                                    adId = adId,
                                    dismissCallback = dismissCallback,
                                    onFailToShow = failToShowCallBack
                                )
                            }
                        }
                        return
                    }
                    // No cached ad: the time is restored, a load starts for next time, and the
                    // caller continues without an ad.
                    if (!useCapping) lastShownTime = previousShownTime
                    AppUtils.dismissAdDialog()
                    loadInterstitial(activity, adId, screenName)
                    callback()
                    return
                }
                // Blocked by the cap or a busy flag, so the time is put back and the caller
                // continues.
                if (!useCapping) lastShownTime = previousShownTime
                callback()
                return
            }
            // MainActivity.isPaused is true, so no ad is shown; the else branch below does the
            // same when offline.
            callback()
        } else {
            callback()
        }
    }

    /**
     * Forwards to showInterstitial with CompletionCallback(19) as the dismiss action, so callers
     * supply only the continue and fail-to-show actions.
     */
    fun showInterstitialSimple(
        activity: Activity,
        adId: String,
        useCapping: Boolean,
        screen: String,
        callback: () -> Unit,
        failToShowCallBack: (Boolean) -> Unit
    ) {
        showInterstitial(
            activity = activity,
            adId = adId,
            useCapping = useCapping,
            callback = callback,
            dismissCallback = CompletionCallback(19),
            failToShowCallBack = failToShowCallBack,
            screenName = screen
        )
    }

    /**
     * Wall-clock milliseconds of the last capped impression; 0 makes the next time check pass.
     */
    var lastShownTime: Long = 0
    /**
     * Holds lastShownTime while a non-capped request has reset it to 0, so it can be put back.
     */
    var previousShownTime: Long = 0
    /**
     * Set before any show and on impression, and cleared on dismissal or failure; while true,
     * showInterstitial shows nothing.
     */
    var interstitialShowing: Boolean = false
}
