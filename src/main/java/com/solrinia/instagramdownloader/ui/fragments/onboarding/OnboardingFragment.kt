/*
 * Runs a two-page onboarding pager with an optional ad area, then leaves for the home activity.
 * The ad area is filled only when e_2.b is false and the active network has a Wi-Fi, cellular or
 * Ethernet transport. In that case it shows a rectangular banner, a ready native ad, or a native
 * ad that is still loading. The Next button steps through the ViewPager2 and, on the last page,
 * calls proceedWhenOnline. That method either hands navigation to showOnBoardingInterstitial or
 * invokes AdCallbacks.onAdSkipped and navigates at once. The shared NativeAdManager.onAdLoaded
 * slot is set here and cleared in onDestroyView.
 */
package com.solrinia.instagramdownloader.ui.fragments.onboarding

import app.adapter.MultiViewTypeAdapter
import app.ads.AdmobBanner
import app.ads.InterstitialAdManager
import app.ads.showOnBoardingInterstitial
import ads.NativeAdManager
import app.ads.NativeLayoutStyle
import app.analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.e_2
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.Onboarding
import com.solrinia.instagramdownloader.databinding.FragmentOnboardingBinding
import extensions.buttonEffect
import extensions.disableInteraction
import extensions.gone
import extensions.makeVisible
import helpers.AppHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.AdCallbacks

class OnboardingFragment : Fragment() {

    /**
     * Built once per fragment instance from layoutInflater, so every onCreateView returns the same
     * root view.
     */
    val binding by lazy {
        FragmentOnboardingBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until onViewCreated assigns it; while null, the Next button's let block does
     * nothing.
     */
    var adapter: MultiViewTypeAdapter? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is enabled from the start and tied to this fragment's lifecycle. Back
        // closes every activity in the task instead of popping the navigation stack.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finishAffinity()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->

            // Ads are only shown to users without premium
            if (!e_2.b) {
                // Counts as connected only if the active network reports Wi-Fi, cellular or
                // Ethernet. No active network, missing capabilities or any other transport leaves
                // isConnected false, and then no ad views are made visible.
                val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: Network? = manager.activeNetwork
                var isConnected = false
                if (activeNetwork != null) {
                    val caps = manager.getNetworkCapabilities(activeNetwork)
                    if (caps != null) {
                        when {
                            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> isConnected = true
                            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> isConnected = true
                            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> isConnected = true
                        }
                    }
                }
                if (isConnected) {
                    // The checks run in priority order: the banner flag, then a native ad already
                    // loaded, then a native load in progress. If none matches, the ad area keeps
                    // its layout visibility.
                    if (AppHelper.isBannerAdEnabled) {
                        binding.adsConstraint.makeVisible()
                        binding.parentNativeContainerBanner.makeVisible()
                        binding.loadingAdBanner.makeVisible()
                        // adFail hides the whole ad area, while adLoad hides only the loading
                        // indicator so the banner stays shown.
                        AdmobBanner(activity).loadRectBannerAd(
                            parentContainer = binding.parentNativeContainerBanner,
                            adMobContainer = binding.admobContainerBanner,
                            bannerAdId = resources.getString(2132017424),
                            screenName = "on_boarding",
                            adFail = {
                                binding.adsConstraint.gone()
                            },
                            adLoad = {
                                binding.loadingAdBanner.gone()
                            }
                        )
                    } else if (NativeAdManager.nativeAd != null) {
                        binding.adsConstraint.makeVisible()
                        binding.parentNativeContainer.makeVisible()
                        binding.loadingAd.makeVisible()
                        NativeAdManager.showNativeAd(
                            activity,
                            NativeAdManager.nativeAd!!,
                            binding.parentNativeContainer,
                            binding.admobContainer,
                            NativeLayoutStyle.NATIVE_7B,
                            "on_boarding",
                            e_2.nativeAdCtaColor
                        )
                    } else if (NativeAdManager.isLoading) {
                        // NativeAdManager.onAdLoaded holds a single callback, so this replaces any
                        // earlier one. If the load ends with nativeAd still null, the let block
                        // shows nothing.
                        binding.adsConstraint.makeVisible()
                        binding.parentNativeContainer.makeVisible()
                        // Shows the native ad once the pending load finishes
                        NativeAdManager.onAdLoaded = {
                            NativeAdManager.nativeAd?.let { nativeAd ->
                                NativeAdManager.showNativeAd(
                                    activity,
                                    nativeAd,
                                    binding.parentNativeContainer,
                                    binding.admobContainer,
                                    NativeLayoutStyle.NATIVE_7B,
                                    "on_boarding",
                                    e_2.nativeAdCtaColor
                                )
                            }
                        }

                    }
                }
            }


            // Logged on every view creation, including when the view is rebuilt.
            AnalyticsLogger.logEvent("onboarding_screen")



            binding.btnNext.setOnClickListener {
                    it.buttonEffect()
                    adapter?.let {
                        // With the two pages below, itemCount - 1 is 1. On item 0, Next moves to
                        // item 1; on item 1, Next calls proceedWhenOnline.
                        if (binding.viewPager.currentItem < it.itemCount - 1) {
                            binding.viewPager.currentItem++
                        } else {
                            proceedWhenOnline(activity)

                        }
                    }
                }


            // Each Onboarding takes a title string, an image and a subtitle string. The list size
            // is the adapter's itemCount, which decides when Next stops paging.
            val pages = listOf(
                Onboarding(activity.getString(R.string.text_view_one),
                    R.drawable.onboarding_one,
                    activity.getString(R.string.small_text_one)),
                Onboarding(activity.getString(R.string.we_help_you_desc),
                    R.drawable.onboarding_two,
                    activity.getString(R.string.small_text_two)))
            adapter = MultiViewTypeAdapter(activity, this,
                pages)
            binding.viewPager.adapter = adapter
            binding.dotsIndicator.attachTo(binding.viewPager)
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A native ad still loading must not reach this screen's views once they are gone.
        NativeAdManager.onAdLoaded = null
    }

    /**
     * Navigation happens whether the device is online or not. Connectivity only decides whether an
     * interstitial is tried, which also needs a loaded onBoardingAd, no interstitial already
     * showing and e_2.b false.
     */
    fun proceedWhenOnline(activity: Activity) {
        val onProceed: () -> Unit = {
            findNavController().navigate(R.id.action_onboardingFragment_to_homeActivity)
        }

        // Uses the same transport test as onViewCreated but returns early when there is no network
        // or no capabilities.
        fun check(): Boolean {
            val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val network = manager.activeNetwork ?: return false

            val caps = manager.getNetworkCapabilities(network) ?: return false

            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        }

        var isConnected = check()
        if (isConnected && InterstitialAdManager.onBoardingAd != null && !InterstitialAdManager.interstitialShowing && !e_2.b) {

            // Interaction is disabled so further taps cannot start a second ad or navigation while
            // it opens. Navigation then runs through the onProceed passed to showOnBoardingInterstitial.
            activity.disableInteraction()
            // The coroutine runs on the main dispatcher in a new scope that is not bound to this
            // fragment's lifecycle.
            CoroutineScope(Dispatchers.Main).launch {
                showOnBoardingInterstitial(activity, onProceed)
            }
            // Returning here stops the direct navigation below, because onProceed is now left to
            // the interstitial flow.
            return
        }

        // Every path that shows no interstitial invokes onAdSkipped before navigating.
        AdCallbacks.onAdSkipped.invoke()
        onProceed()
    }
}
