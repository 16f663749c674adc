/*
 * Shows an exit bottom sheet whose exit button goes to MainClickListener, with room for a native
 * ad above it. With no usable network or with e_2.b true, onViewCreated stops the shimmer and
 * hides the ad area. Otherwise it works from the shared NativeAdPopulator state. A cached ad is
 * shown at once, and a load already marked as running gets the sheet's views recorded in
 * nativeAdLoader. With neither, the sheet shows the shimmer, records its views and starts an
 * AdLoader load, setting isNativeRefreshing first so that a sheet opened meanwhile waits instead
 * of loading again.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.NativeAdLoadedHandler
import app.ads.NativeAdPopulator
import app.ads.NativeLayoutStyle
import app.factory.DispatchingFunction
import app.sheet.callbacks.MainClickListener
import app.util.AppUtils
import com.bumptech.glide.e_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.adapter.FourValueHolder
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ads.admob.AdmobPreLoadNativeExitAdListener
import util.BundleUtils
import com.solrinia.instagramdownloader.databinding.FragmentExitBinding
import dialogs.ThemedBottomSheetDialog
import app.analytics.AnalyticsLogger

class ExitBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Built on first access in onCreateView by casting the result of DispatchingFunction with
     * selector 23.
     */
    private val binding: FragmentExitBinding by lazy { DispatchingFunction(this, 23).invoke() as FragmentExitBinding }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an activity the method returns here, before the exit button gets its listener.
        val activity = activity ?: return

        // Check internet connection
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

        // True only when an active network reports Wi-Fi, cellular or Ethernet; with no active
        // network, null == true gives false.
        val hasInternet = capabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } == true

        // Either condition hides the whole ad area, so no ad is shown or requested.
        if (!hasInternet || e_2.b) {
            binding.loadingAd.stopShimmer()
            AppUtils.hideView(binding.loadingAd)
            AppUtils.hideView(binding.parentNativeContainer)
        } else {
            val parent = binding.parentNativeContainer
            val admobContainer = binding.admobContainer
            val loadingAd = binding.loadingAd;

            if (e_2.b) {
                AppUtils.hideView(parent)
                AppUtils.hideView(loadingAd)
                loadingAd.stopShimmer()
            } else {
                // Check internet
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
                val hasInternet = capabilities != null && (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

                // Three paths follow. Offline hides the ad area, a cached ad is shown at once, and
                // a load already running only gets the views and activity recorded in
                // nativeAdLoader, without a second load.
                if (!hasInternet) {
                    AppUtils.hideView(parent)
                    AppUtils.hideView(loadingAd)
                    loadingAd.stopShimmer()
                } else if (NativeAdPopulator.cachedNativeAd != null) {
                    // Show cached ad if available
                    AppUtils.showView(parent)
                    // The shimmer is hidden and stopped because the cached ad can be shown without
                    // waiting.
                    AppUtils.hideView(loadingAd)
                    loadingAd.stopShimmer()

                    val nativeAd = NativeAdPopulator.cachedNativeAd!!
                    // Fills the containers with the cached ad, using style NATIVE_6A, placement
                    // exit and a fixed hex string.
                    NativeAdPopulator.populateAdView(
                        activity,
                        nativeAd,
                        parent,
                        admobContainer,
                        NativeLayoutStyle.NATIVE_6A,
                        "exit",
                        "#FB7E6A"
                    )
                } else if (NativeAdPopulator.isNativeRefreshing) {
                    // Wait for the ad load already in progress
                    NativeAdPopulator.nativeAdLoader = FourValueHolder(loadingAd, parent, activity, admobContainer)
                } else {
                    // Start loader and attach listener
                    AppUtils.showView(parent)
                    AppUtils.showView(loadingAd)
                    // Starts the shimmer unless it is already running.
                    loadingAd.startShimmer()

                    // Recorded before the load starts, so the views and activity are already held
                    // in NativeAdPopulator when the request goes out.
                    NativeAdPopulator.nativeAdLoader = FourValueHolder(loadingAd, parent, activity, admobContainer)

                    // Admob preload logic
                    val adUnitId = getString(R.string.admob_home_native)
                    // Connectivity is checked once more right before loading; if that check fails,
                    // this branch only logs.
                    val adConnectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val hasValidInternet = adConnectivityManager.activeNetwork?.let {
                        val capabilities = adConnectivityManager.getNetworkCapabilities(it)
                        capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    } == true

                    if (!hasValidInternet) {
                        Log.i("admob_native_log", "premium or no internet exit")
                    } else if (NativeAdPopulator.cachedNativeAd == null && !NativeAdPopulator.isNativeRefreshing) {
                        Log.i("admob_native_log", "PreLoadNative: exit Native Ad with ID: $adUnitId")
                        // Set before loadAd so that a sheet opened while this load runs takes the
                        // waiting branch; the two checks just above keep a second load from
                        // starting.
                        NativeAdPopulator.isNativeRefreshing = true
                        // Loaded ads go to NativeAdLoadedHandler with the activity and index 0,
                        // load events go to AdmobPreLoadNativeExitAdListener, and the AdChoices
                        // icon sits top right.
                        val adLoader = AdLoader.Builder(activity, adUnitId)
                            .forNativeAd(NativeAdLoadedHandler(activity, 0))
                            .withAdListener(AdmobPreLoadNativeExitAdListener())
                            .withNativeAdOptions(
                                NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                    .build()
                            )
                            .build()

                        val eventName = "ad_impression_oppt"
                        val bundle = BundleUtils.bundleOf("placement", "exit".lowercase())
                        // The event is passed before the request is sent, and the safe call skips
                        // it when firebaseAnalytics is null.
                        AnalyticsLogger.firebaseAnalytics?.a(bundle, eventName)
                        // A default AdRequest starts the load; results arrive asynchronously
                        // through the handler and listener set above.
                        adLoader.loadAd(AdRequest.Builder().build())
                    } else {
                        // Reached when a cached ad exists or a load is already marked as running.
                        Log.i("admob_native_log", "PreLoadNative: Home ad is already loaded or loading")
                    }
                }
            }
        }

        // Exit button
        binding.exitButton.setOnClickListener(MainClickListener(activity, 0))
    }
}
