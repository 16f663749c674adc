package com.solrinia.instagramdownloader.ui.fragments

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ads.AdLoadState
import app.ads.InterstitialAdManager
import app.ads.showSplashInterstitial
import app.analytics.AnalyticsLogger
import app.auth.AuthHolder
import app.download.AppPreferences
import app.download.CallbackHandler
import app.download.ConsentGatherListener
import app.download.ConsentManager
import app.adapter.PreviewClickHandler
import app.splash.SplashBackCallback
import app.splash.SplashFlags
import app.splash.SplashLoadCoroutine
import app.splash.SplashPrefetchCoroutine
import app.splash.SplashTimer
import app.util.AppUtils
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.app.MyApplication
import com.solrinia.instagramdownloader.databinding.SplashBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.TimeZone
import java.util.UUID

/**
 * Splash screen. It asks for consent only in the listed time zones, runs a progress timer, and
 * then moves on to the home or subscription screen.
 */
class SplashFragment : Fragment() {

    val binding by lazy {
        SplashBinding.inflate(layoutInflater)
    }

    private var timerRunnable: SplashTimer?=null
    private val handler = Handler(Looper.getMainLooper())
    var adState = AdLoadState.IDLE
    var progress = 0

    var timeout=32000
    var splashAdState: AdLoadState = AdLoadState.IDLE


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // This scope is not tied to the fragment's lifecycle, so the prefetch keeps running after
        // the splash is gone.
        CoroutineScope(Dispatchers.IO).launch {
            SplashPrefetchCoroutine().invoke(this)
        }


        // Returns before any flags are set when the fragment has no activity.
        val activity = activity ?: return


        SplashFlags.active = true

        // Clears any earlier splash ad, so loadSplashAd only shows an ad loaded during this
        // splash.
        InterstitialAdManager.splashAd = null
        MyApplication.adManager?.loadingCallback = null
        val timeZoneId = TimeZone.getDefault().id

        // The device time zone stands in for location. Every "Europe/..." ID matches, plus the
        // listed Atlantic and Asia zones. Any other zone skips consent.
        val requestConsent = (timeZoneId.startsWith("Europe") ||
                timeZoneId.startsWith("Atlantic/Azores") ||
                timeZoneId.startsWith("Atlantic/Canary") ||
                timeZoneId.startsWith("Asia/Famagusta") ||
                timeZoneId.startsWith("Asia/Nicosia"))

        // startTimer is not called on this branch.
        if (requestConsent) {
            // Consent flow for European time zones

            val consentManager=(ConsentManager.instance ?: ConsentManager(requireContext()).also { ConsentManager.instance = it })
            val consentCallback = ConsentGatherListener(
                this, activity, 19)

            val debugSettings = ConsentDebugSettings.Builder(activity)
                .build()

            val params = ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build()
            val consentInfor = consentManager.consentInformation

            consentInfor.requestConsentInfoUpdate(
                activity,
                params,
                ConsentGatherListener(0, activity, consentCallback),
                CallbackHandler(consentCallback, 0),
            )

        } else {
            // Not Europe, directly start the timer
            startTimer(activity)
        }

        binding.progressText.setOnClickListener (PreviewClickHandler(5, this,activity))
    }
     /**
      * Clears the active flag, then navigates at once when blocked, offline, or there is no ad.
      * Otherwise it shows the interstitial and navigates when it finishes.
      */
     fun loadSplashAd(activity: Activity) {

        SplashFlags.active = false

         if (SplashFlags.blocked) {
             navigateNext()
             return
         }

         if (InterstitialAdManager.splashAd != null) {

            val listener: () -> Unit = {
                navigateNext()
            }

             val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
             val network = connectivityManager.activeNetwork
             val capabilities = connectivityManager.getNetworkCapabilities(network)
             // A network counts only with Wi-Fi, cellular or Ethernet transport. No active network
             // gives null capabilities, which is treated as offline.
             val connected = capabilities?.let {
                 it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                         it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                         it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
             } ?: false

             if (connected) {

                 // Checked again here: an ad that is gone, still loading, or blocked means skip
                 // straight to navigation.
                 if (InterstitialAdManager.splashAd == null || InterstitialAdManager.splashAdLoading || SplashFlags.blocked)
                 {
                     listener()
                     return
                 }

                 AppUtils.showAdLoadingDialog(activity)
                 // The function returns right after launching, so navigation happens only through
                 // listener.
                 CoroutineScope(Dispatchers.Main).launch {
                     showSplashInterstitial(activity, listener)
                 }
                 return

             } else {

                 listener()
                 return

             }

        } else {
             navigateNext()
         }
    }

    fun navigateNext() {
         val entry = findNavController().currentBackStackEntry
         // Navigates only while splash is still the current destination. If both the timer and the
         // ad call this, it does not navigate twice or from another screen.
         if (entry?.destination?.id == R.id.splashFragment) {
             // Uses "is_first_time", a different key from the "first_time_splash" flag set in
             // startTimer.
             if (AppPreferences.getBooleanPref("is_first_time")||SplashFlags.blocked) {
                 findNavController().navigate(R.id.homeFragment, null)
             } else {
                 // The premium screen knows it came from the first-run flow (e_2.h): its close goes home.
                 com.bumptech.glide.e_2.h = true
                 findNavController().navigate(R.id.subscriptionScreen, null)
             }
         }
     }

    // Consent gathering (ConsentGatherListener) ends here, on the branch that skipped startTimer.
    fun continueFlow(activity: FragmentActivity) = startTimer(activity)

    // Loads the splash native ad (SplashViewAction kind 1): loaded -> SplashAdCallback kind 1, failed -> SplashViewAction kind 2.
    fun loadNativeAd() {
        val activity = activity ?: return
        app.ads.NativeAdLoader(activity).loadAd(
            binding.parentNativeContainerSplash, binding.admobContainer, app.ads.NativeLayoutStyle.NATIVE_7B,
            getString(R.string.native_id), "splash", com.bumptech.glide.e_2.g,
            { app.splash.SplashViewAction(this, 2).invoke() }, app.splash.SplashAdCallback(this, 1)
        )
    }

    private fun startTimer( activity:FragmentActivity) {

        // The progress bar max is the timeout, and progress restarts at 0.
        binding.progressBar.max = timeout
        Log.i("splashTimer", "limit: $timeout")

        progress = 0
        timerRunnable = SplashTimer(18, this, activity)
        // The runnable is kept so onPause and onDestroyView can remove it.
        handler.postDelayed(timerRunnable!!,100)

        lifecycleScope.launch (Dispatchers.Main){
            SplashLoadCoroutine(activity,this@SplashFragment).invoke(this)
        }

        val isFirstTime = AppPreferences.getBooleanPref("first_time_splash")

        // The flag is set right after, so only the first launch logs the first-time event and logs
        // in with a fresh random UUID token.
        if (!isFirstTime) {
            AnalyticsLogger.logEvent("first_time_user_splash")
            AppPreferences.setBooleanPref("first_time_splash",true)

            val token = UUID.randomUUID().toString()
            AuthHolder.instance.login(token)

        }else{
            AnalyticsLogger.logEvent("normal_time_user_splash")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The fragment is the lifecycle owner, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            SplashBackCallback(true)
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        SplashFlags.active = false


        // Stops timer ticks after the view is gone. timerRunnable itself stays non-null.
        timerRunnable?.let { handler.removeCallbacks(it) }
    }

    // Called when fragment is paused
    override fun onPause() {
        super.onPause()
        // Stop the timer when the fragment is not in view
        timerRunnable?.let { handler.removeCallbacks(it) }

    }

    // Called when fragment is resumed
    override fun onResume() {
        super.onResume()
        // Resume the timer when the fragment is in view again; a tick startTimer already posted is
        // replaced, so only one chain runs
        timerRunnable?.let { handler.removeCallbacks(it); handler.postDelayed(it, 100) }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
