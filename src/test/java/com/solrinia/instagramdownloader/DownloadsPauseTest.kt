/*
 * Checks pausing and resuming a download from its Downloads row while the transfer is held
 * mid-file. StandInServer.holdMedia takes a CountDownLatch, and while the latch is set and closed
 * the media response stalls. This keeps the row in its running state long enough to click pause.
 * The finally block clears the hold and opens the latch even if an assertion fails, so the server
 * is never left blocked. Only then does the test wait for the finished file and open it from its
 * row.
 */
package com.solrinia.instagramdownloader

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.util.concurrent.CountDownLatch

/** A download started with the Downloads tab open shows there while it runs; paused from its row, it resumes from there and ends stored. */
@RunWith(RobolectricTestRunner::class)
class DownloadsPauseTest {

    @Test
    fun aDownloadStartedWithTheTabOpenPausesAndResumesFromItsRowAndEndsStored() {
        val home = Home.open()
        val activity = home.requireActivity() as FragmentActivity
        val main = home.parentFragment as MainFragment
        // The user opens the Downloads tab before downloading from Home.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.downloadsFragment
        shadowOf(Looper.getMainLooper()).idle()
        val downloads = main.childFragmentManager.fragments.filterIsInstance<DownloadsFragment>().single()
        // Lays the list out at a fixed phone size on every call so that row 0 exists as a child
        // view. Returns null while no row is bound.
        fun row(): View? {
            val rv = downloads.binding.downloadsRv
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 1920)
            return rv.getChildAt(0)
        }
        // Returns null while the action icon is hidden, so polls keep waiting instead of failing
        // on a missing view.
        fun action() = row()?.findViewById<ImageView>(R.id.ivDownloadAction)?.takeIf { it.isShown }
        // The server sends the first half of each file, then waits.
        val gate = CountDownLatch(1)
        StandInServer.holdMedia = gate
        try {
            Home.download(home, "https://www.instagram.com/reel/AdaReel003/")
            // Home's dialog shows the download running.
            assertTrue(Home.until(30) { home.dialogBinding?.tvIdentifyLink?.text?.contains("%") == true })
            // The row shows the running download (half the file, the server holding the rest) with its pause button.
            assertTrue(Home.until(30) { action()?.isActivated == false })
            action()!!.performClick()
            // After the click the icon is activated, which is the paused state.
            assertTrue(Home.until(10) { action()?.isActivated == true })
            // The hold is cleared before the latch opens, so a resumed request is not held again.
            StandInServer.holdMedia = null
            gate.countDown()
            // While paused, no .mp4 is stored even though the server has been released.
            assertTrue(Home.files(".mp4").isEmpty())
            // A second click on the same icon resumes the download.
            action()!!.performClick()
        } finally {
            StandInServer.holdMedia = null
            gate.countDown()
        }
        // An exact byte length is required, so a partial file left by the pause cannot pass.
        assertTrue(Home.until(60) { Home.files(".mp4").size == 1 && Home.files(".mp4").single().length() == 2151L })
        // It ends stored: its row shows it downloaded (its file, no progress ring) and opens it in the player.
        val file = Home.files(".mp4").single().path
        // The single list item must carry the stored file's path and be marked downloaded, and its
        // row must no longer show the progress ring.
        assertTrue(Home.until(20) { downloads.adapter!!.items.single().let { it.isDownloaded && it.filePath == file } && !row()!!.findViewById<View>(R.id.progressIndicator)!!.isShown })
        row()!!.performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        // The player opens on this one file only.
        assertTrue(Home.until(10) { (host.childFragmentManager.primaryNavigationFragment as? PreviewFragment)?.pagerAdapter?.videos?.map { it.filePath } == listOf(file) })
    }
}
