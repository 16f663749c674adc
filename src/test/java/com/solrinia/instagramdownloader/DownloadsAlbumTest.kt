/*
 * Follows one carousel post from Home's download sheet into the Downloads list, then through the
 * row's options sheet and into the preview pager. Home.open() supplies the Home fragment. Its
 * parent MainFragment owns the tabs, and every bottom sheet is looked up among MainFragment's
 * child fragments. Order matters: the album must be stored before the second photo downloads, so
 * that the photo becomes the newer row. Rows exist as child views only after the list is measured
 * and laid out, so that is done before any row is clicked.
 */
package com.solrinia.instagramdownloader

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrinia.instagramdownloader.ui.bottom_sheets.DeleteItemsBottomSheet
import com.solrinia.instagramdownloader.ui.bottom_sheets.FileLocationBottomSheet
import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import com.solrinia.instagramdownloader.ui.fragments.main.MainFragment
import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlinx.coroutines.runBlocking

/** A carousel of two images in the Downloads tab, behind a later photo: one album row, two photos; the options copy its post link and show its folder, a cancelled delete keeps it; the pager opens on its first item and its arrows page it. */
@RunWith(RobolectricTestRunner::class)
class DownloadsAlbumTest {

    @Test
    fun anAlbumCopiesItsLinkShowsItsFolderSurvivesACancelledDeleteAndPagesByItsArrows() {
        val home = Home.open()
        val activity = home.requireActivity() as FragmentActivity
        val main = home.parentFragment as MainFragment
        Home.download(home, "https://www.instagram.com/p/AdaPair04/")
        // The carousel opens a picking sheet instead of downloading at once, and its download
        // button starts both images.
        assertTrue(Home.until(30) { home.bottomSheetDialog?.isShowing == true })
        home.bottomSheetDialog!!.findViewById<View>(R.id.downloadButton)!!.performClick()
        // Home.files counts stored files by extension, so two .jpg files mean both carousel images
        // were written.
        assertTrue(Home.until(60) { Home.files(".jpg").size == 2 })
        // The paths are sorted, so the final comparison with the pager's files does not depend on
        // page order.
        val albumFiles = Home.files(".jpg").map { it.path }.sorted()
        // Once the album is stored, a photo downloaded after it puts the album on the list's second row.
        assertTrue(Home.until(30) { runBlocking { home.downloadViewModel.dbRepository.mediaItemDao.getMediaItemsForPost("3000000004") }.size == 2 })
        Home.download(home, "https://www.instagram.com/p/AdaPhoto02/")
        assertTrue(Home.until(60) { Home.files(".jpg").size == 3 })

        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.downloadsFragment
        shadowOf(Looper.getMainLooper()).idle()
        val downloads = main.childFragmentManager.fragments.filterIsInstance<DownloadsFragment>().single()
        // The newer photo is row 0, and the two carousel images collapse into one MULTI row.
        assertTrue(Home.until(20) { downloads.adapter?.items?.map { it.mediaType.name } == listOf("IMAGE", "MULTI") })
        // A free user gets a native ad in the downloads list.
        assertTrue(Home.until(10) { AdsTest.shown(downloads.requireView(), NativeAdView::class.java) == 1 })
        // The Photos filter expands the album, so three IMAGE items show: the single photo plus
        // both album images.
        downloads.binding.btnShowPhotos.performClick()
        assertTrue(Home.until(5) { downloads.adapter!!.items.map { it.mediaType.name } == listOf("IMAGE", "IMAGE", "IMAGE") })
        downloads.binding.btnShowVideos.performClick()
        // No videos exist, so the Videos filter shows its own empty text with the content layout
        // visible.
        assertTrue(Home.until(5) { downloads.binding.tvEmptyText.text == "No saved videos yet" && downloads.binding.contentLayout.visibility == View.VISIBLE })
        downloads.binding.btnShowAll.performClick()
        assertTrue(Home.until(5) { downloads.adapter!!.items.size == 2 })

        val rv = downloads.binding.downloadsRv
        // Exact 1080 by 1920 specs give the list a phone-sized layout, so both rows become child
        // views; child 1 is the album row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        val album = downloads.adapter!!.items[1]
        // Each call opens a fresh options sheet from the album row's preview icon and returns its
        // binding. single() fails if more than one options sheet is attached.
        fun options() = run {
            rv.getChildAt(1).findViewById<View>(R.id.ivPreviewIcon)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            main.childFragmentManager.fragments.filterIsInstance<MediaOptionsBottomSheetFragment>().single().binding!!
        }

        // Copy link puts the album's post link on the clipboard.
        options().option3!!.performClick()
        // The clipboard receives the post's link, not a file path.
        assertEquals("https://www.instagram.com/p/AdaPair04/", activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())

        // File location names the folder the album's file is in.
        options().option4!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val location = main.childFragmentManager.findFragmentByTag("file_location") as FileLocationBottomSheet
        // Screen.texts collects the texts shown in the sheet, and one of them must equal the album
        // item's filePath.
        assertTrue(Screen.texts(location.requireView()).contains(album.filePath))
        location.dismiss()

        // Cancelling the delete keeps the file and the row.
        (options().tvDelete as TextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = main.childFragmentManager.fragments.filterIsInstance<DeleteItemsBottomSheet>().single()
        // btnCancel is pressed rather than the confirming button, so nothing is deleted.
        confirm.requireView().findViewById<View>(R.id.btnCancel)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(File(album.filePath).exists())
        // Two rows remain: the photo and the album.
        assertEquals(2, downloads.adapter!!.items.size)

        // The album opens the pager on its first image; the image page's arrow pages to the other one.
        rv.getChildAt(1).performClick()
        val nav = activity.findNavController(R.id.nav_host_fragment_content_main)
        // The preview destination's id is videoPlayerFragment, even when it shows images.
        assertTrue(Home.until(10) { nav.currentDestination?.id == R.id.videoPlayerFragment })
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        val player = host.childFragmentManager.primaryNavigationFragment as PreviewFragment
        // The pager holds exactly the album's two items, not the separate photo.
        assertTrue(Home.until(10) { player.pagerAdapter?.videos?.size == 2 })
        val pager = player.binding.viewPager
        val shown = { player.pagerAdapter!!.activeHolder!!.binding }
        val arrows = { listOf(R.id.ivPrevious, R.id.ivNext).map { shown().root.findViewById<View>(it)!!.isShown } }
        // isShown also requires visible parents. On the first page only the next arrow shows.
        assertTrue(Home.until(5) { pager.currentItem == 0 && arrows() == listOf(false, true) })
        shown().root.findViewById<View>(R.id.ivNext)!!.performClick()
        // On the last page the arrows swap, and only the previous arrow shows.
        assertTrue(Home.until(5) { pager.currentItem == 1 && arrows() == listOf(true, false) })
        val (first, second) = player.pagerAdapter!!.videos.map { it.filePath }
        // The page shown is an image page under its owner's name.
        val page = shown()
        assertEquals("ada.lens" to View.VISIBLE, page.ownerNameText.text.toString() to page.imageView.visibility)
        // The pager's two pages point at the same files that the album download wrote.
        assertEquals(albumFiles, listOf(first, second).sorted())
    }
}
