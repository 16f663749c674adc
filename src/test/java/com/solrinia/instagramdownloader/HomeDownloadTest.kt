package com.solrinia.instagramdownloader

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.download.FileUtils
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/** Home's main job: a link typed into Home is looked up on the server stand-in and its media downloaded. */
@RunWith(RobolectricTestRunner::class)
class HomeDownloadTest {

    @Before
    fun server() {
        StandInServer.start()
    }

    private fun openHome(): Pair<Activity, HomeFragment> {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit().putBoolean("is_first_time", true).commit()
        val activity = Screen.wait(Screen.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!), 35)
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        return activity to main.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /** Runs the main looper while the app's background threads work, until [done] or [seconds] of real time. */
    private fun until(seconds: Int, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun aReelLinkDownloadsItsVideo() {
        val (activity, home) = openHome()
        home.binding.etLink.setText("https://www.instagram.com/reel/AdaReel003/")
        home.binding.btnDownload.performClick()
        val folder = File(FileUtils.downloadsPath)
        val ok = until(60) { folder.listFiles()?.any { it.name.endsWith(".mp4") && it.length() > 0 } == true }
        assertTrue(ok)
    }
}
