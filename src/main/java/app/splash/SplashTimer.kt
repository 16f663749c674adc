/*
 * One instance is posted to the main looper and reposts itself every 100 ms until it hands off
 * once to loadSplashAd. It shares the fragment's progress and splashAdState with the fragment's
 * own code, and its Handler always runs it on the main thread.
 */
package app.splash

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.ads.AdLoadState
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment

/**
 * The splash progress ticker (kind 18 is the only use). Each run advances the fragment's progress
 * by one 100 ms tick and shows it on the progress bar. When the bar is full, or the splash
 * interstitial has finished loading (loaded or failed), the bar is filled and the fragment's
 * loadSplashAd moves on; otherwise the next tick is posted.
 */
class SplashTimer(
    @JvmField val kind: Int,
    @JvmField val fragment: SplashFragment,
    @JvmField val activity: FragmentActivity,
) : Runnable {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Once set, every later run returns at once, so loadSplashAd is called at most once per
     * instance.
     */
    private var finished = false

    override fun run() {
        when (kind) {
            else -> tick()
        }
    }

    private fun tick() {
        // The fragment removes its posts in onPause/onDestroyView; a tick that still arrives
        // while it is not resumed does nothing, and onResume posts the runnable again.
        if (finished || !fragment.isAdded || fragment.view == null || !fragment.isResumed) return
        // Clearing pending posts first keeps a single tick queued, even when the fragment has also
        // posted this runnable.
        handler.removeCallbacks(this)

        val progressBar = fragment.binding.progressBar
        val max = progressBar.max
        // For example, with max 5000 and progress 4950, the sum 5050 is capped to 5000, which ends
        // the ticking.
        fragment.progress = (fragment.progress + TICK_MS).coerceAtMost(max)

        val adDone = fragment.splashAdState == AdLoadState.LOADED ||
            fragment.splashAdState == AdLoadState.Failed
        // A finished or failed ad load ends the wait early, even with the bar part full.
        if (adDone || fragment.progress >= max) {
            finished = true
            fragment.progress = max
            progressBar.progress = max
            fragment.loadSplashAd(activity)
        } else {
            progressBar.progress = fragment.progress
            handler.postDelayed(this, TICK_MS.toLong())
        }
    }

    private companion object {
        const val TICK_MS = 100
    }
}
