/*
 * Preloads a native ad for the download dialog after a CoroutineDelay.delay(500) pause, so it must
 * be called from a coroutine. If the e_2.b flag is set, there is no active network, or the network
 * has none of Wi-Fi, cellular or Ethernet transport, it hides binding.nativeContainer and returns
 * early. Otherwise it rechecks connectivity and starts one AdLoader request, unless
 * NativeAdPopulator already holds an ad or has one pending. It then stores a new AdPagerHelper in
 * NativeAdPopulator.nativeAdLoader.
 */
package app.home.actions

import app.analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.ads.NativeAdPopulator
import app.download.CallbackHandler
import app.util.AdPagerHelper
import app.util.AppUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ads.admob.AdmobPreLoadNativeDownloadDialogAdListener
import coroutines.CoroutineDelay
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import util.BundleUtils

class PreloadDownloadNativeAd(
    private val activity: Activity,
    private val binding: IdentifyLayoutBinding
) {

    suspend fun preload() {
        CoroutineDelay.delay(500)

        // When this flag is set no ad is preloaded and the container is hidden
        if (com.bumptech.glide.e_2.b) {
            AppUtils.hideView(binding.nativeContainer)
            return
        }

        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        if (network == null) {
            AppUtils.hideView(binding.nativeContainer)
            return
        }

        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Null capabilities, or a network with only other transports, count as offline here.
        if (capabilities == null ||
            (
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                            !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                            !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
        ) {
            AppUtils.hideView(binding.nativeContainer)
            return
        }

        // Internet available, proceed
        val adUnitId = activity.resources.getString(R.string.UME)

        // Repeats the same connectivity test. If it now fails, the method only logs and still
        // falls through to set nativeAdLoader.
        val connectivityManager2 =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network2 = connectivityManager2.activeNetwork
        val capabilities2 =
            if (network2 != null) connectivityManager2.getNetworkCapabilities(network2) else null
        val hasInternet2 = capabilities2 != null &&
                (capabilities2.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities2.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities2.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        if (!hasInternet2) {

            Log.i("admob_native_log", "premium or no internet download_dialog")
        } else {
            // Only one load runs at a time. isPendingNative is set before loadAd, so a second call
            // while the first request is outstanding takes the else branch and only logs.
            if (NativeAdPopulator.pendingNativeAd == null && !NativeAdPopulator.isPendingNative) {
                Log.i("admob_native_log", "PreLoadNative: download_dialog Native Ad with ID: $adUnitId")
                NativeAdPopulator.isPendingNative = true

                val adLoader = AdLoader.Builder(
                    activity,
                    adUnitId
                )
                    .forNativeAd(CallbackHandler(activity, 24))
                    .withAdListener(AdmobPreLoadNativeDownloadDialogAdListener())
                    .withNativeAdOptions(
                        NativeAdOptions.Builder().setAdChoicesPlacement(
                            NativeAdOptions.ADCHOICES_TOP_RIGHT
                        )
                            .build()
                    )
                    .build()
                val placement = "download_dialog".lowercase()
                val bundle = BundleUtils.bundleOf("placement", placement)
                // Records an ad-opportunity event tagged with the placement before the request is
                // made. The safe call skips it when firebaseAnalytics is null.
                AnalyticsLogger.firebaseAnalytics?.a(bundle, "ad_impression_oppt")

                adLoader.loadAd(AdRequest.Builder().build())
            } else {
                Log.i("admob_native_log", "PreLoadNative: download_dialog ad is already loaded or loading")
            }
        }

        // Runs on every path that gets past the early returns, whether or not a load was started.
        NativeAdPopulator.nativeAdLoader = AdPagerHelper(activity, binding)
    }

}
