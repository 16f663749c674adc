/*
 * Runs as a suspend block for the splash and, after a short pause, decides whether the splash
 * waits on ads. It needs a Wi-Fi, cellular or Ethernet network and ads not disabled. Then it
 * starts the splash interstitial, whose outcome reaches the fragment through SplashAdCallback kind
 * 0, runs an AppTask, and asks the application's ad manager to load. Before the first launch has
 * completed, it also starts the on-boarding interstitial. Repeat loads are held back by shared
 * flags and held ads on InterstitialAdManager, and this code sets each loading flag to true before
 * its request. Without a network, or with ads disabled, it only shortens the fragment's timeout
 * and resizes the progress bar to match.
 */
package app.splash

import app.ads.InterstitialAdManager
import app.ads.InterstitialLoadListener
import app.ads.OnBoardingAdLoadCallback
import app.analytics.AnalyticsLogger
import executor.TaskRunner
import helpers.BundleUtils
import app.ads.AdLoadState
import app.download.AppPreferences
import tasks.AppTask
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.PostsSelectionHost
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.solrinia.instagramdownloader.app.MyApplication
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SplashLoadCoroutine(
    @JvmField val activity: FragmentActivity,
    @JvmField val fragment: SplashFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for 1500 ms before any check, without blocking the thread.
        delay(1500L)

        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities =
            if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
        // Only Wi-Fi, cellular or Ethernet transports count. A null active network or null
        // capabilities leaves this false.
        val isConnected = networkCapabilities != null &&
            (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

        if (isConnected && !PostsSelectionHost.adsDisabled) {
            // This is set before any request starts. SplashAdCallback with kind 0 later turns it
            // into LOADED or Failed.
            fragment.splashAdState = AdLoadState.LOADING
            // One callback instance serves both paths: the listener gets it for a real request,
            // and the fallback call below uses it when no request is made.
            val onAdLoaded = SplashAdCallback(fragment, 0)
            // Set only where a request is handed to the listener, so the fallback below runs only
            // when no listener holds the callback.
            var requested = false

            // Splash interstitial
            val splashConnectivityManager =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val splashNetwork = splashConnectivityManager.activeNetwork
            if (splashNetwork != null) {
                val splashCapabilities = splashConnectivityManager.getNetworkCapabilities(splashNetwork)
                // Connectivity is checked again here. The load is skipped if an ad is already held
                // or a load is still in flight; the splash is then told below without waiting.
                if (splashCapabilities != null &&
                    (splashCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        splashCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        splashCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) &&
                    InterstitialAdManager.splashAd == null &&
                    !InterstitialAdManager.splashAdLoading &&
                    !PostsSelectionHost.adsDisabled
                ) {
                    Log.i(
                        "interstitial_ad_log",
                        "loadSplashInterstitialAd: loading with id: " + activity.getString(2132017759)
                    )
                    // Raised before the load call, so a later pass through this check sees a load
                    // in flight and does not start a second one.
                    InterstitialAdManager.splashAdLoading = true
                    requested = true
                    val bundle = Bundle()
                    bundle.putString("placement", "splash")
                    // The safe call skips the event when the analytics instance is null.
                    AnalyticsLogger.firebaseAnalytics?.logEvent("ad_impression_oppt", bundle)
                    InterstitialAd.load(
                        activity,
                        activity.getString(2132017759),
                        AdRequest.Builder().build(),
                        InterstitialLoadListener(onAdLoaded, activity, 1)
                    )
                }
            }
            // No request of its own: the held ad counts as loaded, else the splash goes on without one.
            if (!requested) onAdLoaded(InterstitialAdManager.splashAd != null)

            // Runs whether or not the splash request was sent.
            TaskRunner.run(AppTask(3, fragment, activity))

            if (!PostsSelectionHost.adsDisabled) {
                val adManager = MyApplication.adManager
                // With no ad manager, this step is skipped. The activity is assigned before loadAd
                // is called.
                if (adManager != null) {
                    adManager.activity = activity
                    adManager.loadAd()
                }
            }

            // On-boarding interstitial, only before the first launch has completed
            if (!AppPreferences.getBooleanPref("is_first_time") && !PostsSelectionHost.adsDisabled) {
                // Assumes the splash is hosted by MainActivity; any other host makes this cast
                // throw.
                val mainActivity = activity as MainActivity
                val adId = fragment.getString(2132017425)
                // Skipped once an on-boarding ad is held. The loading flag checked below also
                // blocks a second request while one is in flight.
                if (InterstitialAdManager.onBoardingAd == null) {
                    val onBoardingConnectivityManager =
                        mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val onBoardingNetwork = onBoardingConnectivityManager.activeNetwork
                    if (onBoardingNetwork != null) {
                        val onBoardingCapabilities = onBoardingConnectivityManager.getNetworkCapabilities(onBoardingNetwork)
                        if (onBoardingCapabilities != null &&
                            (onBoardingCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                onBoardingCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                onBoardingCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) &&
                            !PostsSelectionHost.adsDisabled &&
                            !InterstitialAdManager.onBoardingAdLoading
                        ) {
                            // Raised before the request, like the splash flag, so repeated runs do
                            // not start overlapping loads.
                            InterstitialAdManager.onBoardingAdLoading = true
                            Log.i(
                                "interstitial_ad_log",
                                "InterstitialAd called for screen: on_boarding, with id: $adId"
                            )
                            val placement = "on_boarding".lowercase()
                            val bundle = BundleUtils.bundleOf("placement", placement)
                            AnalyticsLogger.firebaseAnalytics?.logEvent("ad_impression_oppt", bundle)
                            InterstitialAd.load(
                                mainActivity,
                                adId,
                                AdRequest.Builder().build(),
                                OnBoardingAdLoadCallback(mainActivity)
                            )
                        }
                    }
                }
            }
        } else {
            // No ad is awaited on this path. The timeout drops to 3000, and the progress bar's max
            // is set to the same value so its scale matches the timeout.
            fragment.timeout = 3000
            fragment.binding.progressBar.max = fragment.timeout
        }
    }
}
