/*
 * Runs one long scenario over the Downloads tab, using files that Home's download flow actually
 * writes. row() forces a phone-sized layout so the RecyclerView has child views to click. rows()
 * and types() reduce the adapter items to sorted strings, so checks do not depend on list order.
 * Each step builds on the one before: the reel and the carousel fill the list, a photo is deleted
 * through the options and delete sheets, a video is shared, and then the player opens and pages.
 * Sheets are found among MainFragment's child fragments, and the shadow application's
 * nextStartedActivity captures the intents fired by share buttons.
 */
package com.solrinia.instagramdownloader

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import android.content.Intent
import android.net.Uri
import android.os.Environment
import org.robolectric.shadows.ShadowEnvironment
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import com.solrinia.instagramdownloader.ui.bottom_sheets.DeleteItemsBottomSheet
import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Downloads tab lists what Home downloaded; its tabs split videos from photos; a row deletes, shares and opens in the player. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTabTest {

    /**
     * The nav host, whose primary navigation fragment is the current destination.
     */
    private fun host(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!

    /** Row [index] of the list, laid out. */
    private fun row(downloads: DownloadsFragment, index: Int = 0): View {
        val rv = downloads.binding.downloadsRv
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.getChildAt(index)
    }

    /**
     * Turns each item into type:extension, so a video stored at x.mp4 gives VIDEO:mp4. The list is
     * sorted to ignore row order.
     */
    private fun rows(downloads: DownloadsFragment) = downloads.adapter!!.items.map { it.mediaType.name + ":" + it.filePath.substringAfterLast('.') }.sorted()

    /**
     * Types only, so an album counts once as MULTI whatever it holds.
     */
    private fun types(downloads: DownloadsFragment) = downloads.adapter!!.items.map { it.mediaType.name }.sorted()

    @Test
    fun theTabListsDownloadsFiltersThemAndOpensAVideo() {
        // As on a device, the public Downloads folder lies inside external storage (the FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val home = Home.open()
        val activity = home.requireActivity() as FragmentActivity
        val main = home.parentFragment as MainFragment
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
        bar.selectedItemId = R.id.downloadsFragment
        shadowOf(Looper.getMainLooper()).idle()
        val downloads = main.childFragmentManager.fragments.filterIsInstance<DownloadsFragment>().single()
        // With nothing downloaded, the unfiltered list shows its empty text inside the visible
        // content layout.
        assertTrue(Home.until(10) { downloads.binding.tvEmptyText.text == "No downloads found" && downloads.binding.contentLayout.visibility == View.VISIBLE })

        Home.download(home, "https://www.instagram.com/reel/AdaReel003/")
        // The reel alone gives one VIDEO row stored as .mp4.
        assertTrue(Home.until(60) { rows(downloads) == listOf("VIDEO:mp4") })
        // A carousel of a photo and a clip, both picked in its sheet, is one album row.
        Home.download(home, "https://www.instagram.com/p/AdaCarou01/")
        assertTrue(Home.until(30) { home.bottomSheetDialog?.isShowing == true })
        // After a first download a free user's sheet carries the preloaded native ad.
        assertTrue(Home.until(10) { AdsTest.shown(home.bottomSheetDialog!!.window!!.decorView, com.google.android.gms.ads.nativead.NativeAdView::class.java) == 1 })
        home.bottomSheetDialog!!.findViewById<View>(R.id.downloadButton)!!.performClick()
        // The disk now holds three files, two .mp4 and one .jpg, yet the list has only two items:
        // the reel's VIDEO and the carousel's MULTI.
        assertTrue(Home.until(60) { types(downloads) == listOf("MULTI", "VIDEO") && Home.files(".jpg").size == 1 && Home.files(".mp4").size == 2 })
        assertEquals(View.VISIBLE, downloads.binding.downloadsRv.visibility)
        assertEquals(View.GONE, downloads.binding.contentLayout.visibility)

        downloads.binding.btnShowVideos.performClick()
        // The Videos filter opens up the album, so the reel and the carousel's clip make two video
        // rows.
        assertTrue(Home.until(5) { rows(downloads) == listOf("VIDEO:mp4", "VIDEO:mp4") })
        downloads.binding.btnShowPhotos.performClick()
        // The Photos filter leaves only the carousel's image.
        assertTrue(Home.until(5) { rows(downloads) == listOf("IMAGE:jpg") })

        // The photo's options sheet deletes it once the delete sheet confirms: file, row and list entry go.
        row(downloads).findViewById<View>(R.id.ivPreviewIcon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val options = main.childFragmentManager.fragments.filterIsInstance<MediaOptionsBottomSheetFragment>().single()
        (options.binding!!.tvDelete as TextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = main.childFragmentManager.fragments.filterIsInstance<DeleteItemsBottomSheet>().single()
        confirm.requireView().findViewById<View>(R.id.btnAction)!!.performClick()
        // The Photos tab then shows its own empty state in place of the grid.
        assertTrue(Home.until(10) { downloads.binding.downloadsRv.visibility == View.GONE && Home.files(".jpg").isEmpty() })
        assertEquals("No saved images yet", downloads.binding.tvEmptyText.text.toString())
        assertEquals(View.VISIBLE, downloads.binding.contentLayout.visibility)
        val dao = home.downloadViewModel.dbRepository.mediaItemDao
        // Only a VIDEO item is left in the database under that post, so only the photo's record
        // was removed.
        assertEquals(listOf("VIDEO"), runBlocking { dao.getMediaItemsForPost("3000000001") }.map { it.mediaType.name })

        // A video's Share hands its file to a share chooser through the app's FileProvider.
        downloads.binding.btnShowVideos.performClick()
        // Back on the Videos filter both video rows return, and row 0 is the one that gets shared.
        assertTrue(Home.until(5) { rows(downloads) == listOf("VIDEO:mp4", "VIDEO:mp4") })
        row(downloads).findViewById<View>(R.id.ivPreviewIcon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.childFragmentManager.fragments.filterIsInstance<MediaOptionsBottomSheetFragment>().single().requireView().findViewById<View>(R.id.optionShare)!!.performClick()
        // The share is wrapped in a chooser, and the actual share intent travels as the chooser's
        // EXTRA_INTENT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream is a content Uri under the app's FileProvider authority, typed video/mp4.
        assertEquals("video/mp4" to "com.solrinia.instagramdownloader.fileprovider", share.type to uri.authority)
        // The Uri's last segment is the file name, which ties the share to row 0's file.
        assertEquals(File(downloads.adapter!!.items[0].filePath).name, uri.lastPathSegment)
        // The read grant lets the receiving app open the content Uri.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        shadowOf(Looper.getMainLooper()).idle()

        // The video row opens the player on that video.
        val video = downloads.adapter!!.items[1]
        // Row 1 is the other video, and its item is kept to know which file should play.
        row(downloads, 1).performClick()
        val nav = activity.findNavController(R.id.nav_host_fragment_content_main)
        assertTrue(Home.until(10) { nav.currentDestination?.id == R.id.videoPlayerFragment })
        val player = host(activity).childFragmentManager.primaryNavigationFragment as PreviewFragment
        // The player pages the stored videos, opened on the tapped one, which plays; its arrows page between the two.
        val page = { player.pagerAdapter!!.activeHolder!! }
        // The path of the media item loaded in the active page's player, or null while any link in
        // that chain is not ready yet.
        val playing = { player.pagerAdapter?.activeHolder?.player?.currentMediaItem?.localConfiguration?.uri?.path }
        // Returns the arrow only when it is visible and enabled; otherwise the !! fails the test.
        val arrow = { id: Int -> page().binding.root.findViewById<View>(id)!!.takeIf { it.visibility == View.VISIBLE && it.isEnabled }!! }
        assertTrue(Home.until(10) { player.pagerAdapter?.videos?.size == 2 && playing() == video.filePath })
        // The tapped video may sit on either page, so the current index picks the arrow that
        // points to the other one: next on page 0, previous otherwise.
        val (toOther, back) = if (player.binding.viewPager.currentItem == 0) R.id.ivNext to R.id.ivPrevious else R.id.ivPrevious to R.id.ivNext
        arrow(toOther).performClick()
        // The other video is the one .mp4 on disk whose path differs from the tapped one.
        assertTrue(Home.until(10) { playing() == Home.files(".mp4").map { it.path }.single { it != video.filePath } })
        arrow(back).performClick()
        assertTrue(Home.until(10) { playing() == video.filePath })
        // The page's share sends its file; its options open the item's sheet.
        page().binding.shareButton.performClick()
        // The page's share fires its own chooser, which is popped from the queue of started
        // activities.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        page().binding.optionsButton.performClick()
        // This options sheet is a child of the player fragment, not of MainFragment.
        assertTrue(Home.until(5) { player.childFragmentManager.fragments.any { it is MediaOptionsBottomSheetFragment } })

        // Back leaves the player for the list.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back returns to homeFragment, the destination that holds the tabs.
        assertTrue(Home.until(5) { nav.currentDestination?.id == R.id.homeFragment })
    }
}
