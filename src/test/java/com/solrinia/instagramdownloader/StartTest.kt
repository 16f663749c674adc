/*
 * Robolectric tests of app start: each test launches the package's launcher intent, then checks
 * which activity comes up and which destination the main nav host shows, from the splash onward.
 * Two tests change shared state (the choreographer's paused flag and
 * InterstitialAdManager.splashAdLoading) and restore it in finally, so a failing assertion does
 * not leak that state into later tests in the same process. The build tags are set through
 * ShadowBuild, which Robolectric resets between tests.
 */
package com.solrinia.instagramdownloader

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import app.ads.InterstitialAdManager
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.TemperedActivity
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import org.robolectric.shadows.ShadowBuild

/** The app's start: launcher → LauncherActivity → MainActivity with the splash, or the tamper screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity;
        // the !! then fails the test with a NullPointerException instead of launching nothing.
        return Screen.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    private fun destination(activity: Activity): Int? =
        activity.findNavController(R.id.nav_host_fragment_content_main).currentDestination?.id

    @Test
    fun firstLaunchShowsTheSplashThenThePremiumScreen() {
        val activity = launch()
        assertTrue(activity is MainActivity)
        assertEquals(R.id.splashFragment, destination(activity))
        Screen.wait(activity, 35)
        assertEquals(R.id.subscriptionScreen, destination(activity))
    }

    @Test
    fun theSplashProgressAdvancesOneStepATick() {
        // Frames do not move the clock here, so the first tick is seen as it comes.
        ShadowChoreographer.setPaused(true)
        try {
            val activity = launch()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val splash = (activity as FragmentActivity).supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager.fragments.first() as SplashFragment
            assertEquals(100, splash.progress)
        } finally {
            // Undone in finally so that a failed assertion still leaves frames running for the
            // tests that follow.
            ShadowChoreographer.setPaused(false)
        }
    }

    @Test
    fun aSplashWhoseAdIsStillLoadingFromAnEarlierSplashGoesOn() {
        // The flag lives on InterstitialAdManager, not on an instance, so it must be set before
        // launch for the splash to see it, and cleared in finally to keep it out of other tests.
        InterstitialAdManager.splashAdLoading = true
        try {
            val activity = Screen.wait(launch(), 5)
            assertEquals(R.id.subscriptionScreen, destination(activity))
        } finally {
            InterstitialAdManager.splashAdLoading = false
        }
    }

    @Test
    fun aTamperedDeviceGetsTheTamperScreen() {
        // Build.TAGS is set for this test only, because Robolectric resets ShadowBuild afterwards;
        // this test expects test-keys to send the launch to TemperedActivity.
        ShadowBuild.setTags("test-keys")
        assertTrue(launch() is TemperedActivity)
    }
}
