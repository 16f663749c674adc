/*
 * Registers itself for activity callbacks and for the process lifecycle when it is constructed, so
 * it sees every activity start and stop and every return to the foreground. Loading keeps at most
 * one ad. loadAd is skipped while a load is running or a fresh ad is held, and the appOpenAd
 * setter both ends the loading flag and wakes the splash callback. On each process start,
 * showAdIfAvailable either shows the held ad through AppOpenShowJob or starts a load for next
 * time. After a dismissal, reloadAppOpenAd drops the used ad and loads a new one.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.AnalyticsLogger
import com.bumptech.glide.e_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.solrinia.instagramdownloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The app-open ad: made once per process by MyApplication. It keeps one loaded ad, tracks the
 * activity in front, and shows the ad when the app comes back to the foreground, unless the user
 * is premium, another full-screen ad is up, or the ad is too old.
 */
class AdManager(private val application: Application) :
    Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /** Setting a loaded ad tells the splash screen, if it is waiting. */
    var appOpenAd: AppOpenAd? = null
        set(value) {
            field = value
            if (value != null) {
                isLoadingAd = false
                // The callback runs on every non-null assignment, so a waiting splash is woken by
                // whatever code stores an ad.
                loadingCallback?.invoke()
            }
        }

    /** Epoch milliseconds when [appOpenAd] finished loading. */
    var loadTime: Long = 0L

    /** Epoch milliseconds when the last app-open ad was dismissed. */
    var lastDismissTime: Long = 0L

    /** The started activity in front, or null when none is. */
    var currentActivity: Activity? = null

    /** The activity that asked for the last load (the splash sets it). */
    var activity: Activity? = null

    /** Run when a load ends, loaded or failed; the splash clears it. */
    var loadingCallback: (() -> Unit)? = null

    private var isLoadingAd = false

    init {
        AnalyticsLogger.initialize(application)
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun isAdAvailable(): Boolean =
        appOpenAd != null && Date().time - loadTime < MAX_AD_AGE_MS

    fun loadAd() {
        // Together with the loading flag and the freshness check, this makes repeated calls start
        // at most one request at a time.
        if (e_2.b || isLoadingAd || isAdAvailable()) {
            return
        }
        isLoadingAd = true
        // The activity that asked for the load is preferred as the context; if there is none, the
        // application is used.
        val context: Context = activity ?: application
        val listener = AppOpenLoadListener(this)
        Log.i("app_open_ad_log", "loadAd: app open requested")
        AppOpenAd.load(
            context,
            context.getString(R.string.app_open_id),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // The flag is cleared here as well as in the appOpenAd setter, so it is reset
                    // even if the listener never stores the ad.
                    isLoadingAd = false
                    listener.onAdLoaded(ad)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                    listener.onAdFailedToLoad(loadAdError)
                    // Only the failure path calls loadingCallback here; on success, the splash is
                    // told through the appOpenAd setter.
                    loadingCallback?.invoke()
                }
            }
        )
    }

    /** Called after a dismissal: the used ad is gone, so a new one is loaded for next time. */
    fun reloadAppOpenAd() {
        // Clearing only the reference makes isAdAvailable false, so the loadAd call that follows
        // goes ahead.
        appOpenAd = null
        loadAd()
    }

    /** Shows the held ad over the activity in front, if nothing forbids it. */
    fun showAdIfAvailable() {
        // Showing is refused while another app-open ad or an interstitial is up, and whenever
        // either e_2 flag is set.
        if (e_2.b || isAppOpenShowing || e_2.i || InterstitialAdManager.interstitialShowing) {
            return
        }
        // With no activity in front there is nothing to show the ad over, and no load is started
        // either.
        val front = currentActivity ?: return
        if (!isAdAvailable()) {
            // A stale or missing ad starts a load instead, so a later return to the foreground can
            // show one.
            loadAd()
            return
        }
        // The content callback is attached before the show job launches, so the events of this
        // showing reach FullScreenAdCallback of kind 0.
        appOpenAd?.fullScreenContentCallback = FullScreenAdCallback(this, 0)
        Log.i("app_open_ad_log", "showAdIfAvailable: on ${front.javaClass.simpleName}")
        // The show runs in a new coroutine on the main thread, so this method returns before the
        // ad appears.
        CoroutineScope(Dispatchers.Main).launch {
            AppOpenShowJob(this@AdManager).show()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        showAdIfAvailable()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // While an app-open ad is up, the activity under it stays the one to return to.
        if (!isAppOpenShowing) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Only the activity in front is cleared; stopping an activity behind it leaves
        // currentActivity unchanged.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
        // The requesting activity is dropped when it is destroyed, so a later loadAd falls back to
        // the application context.
        if (this.activity === activity) {
            this.activity = null
        }
    }

    companion object {
        /** An app-open ad is good for four hours after loading. */
        private const val MAX_AD_AGE_MS = 4L * 60 * 60 * 1000

        /**
         * This flag is shared across instances and set from outside. While it is true,
         * onActivityStarted leaves currentActivity unchanged and showAdIfAvailable returns early.
         */
        @JvmStatic
        var isAppOpenShowing = false
    }
}
