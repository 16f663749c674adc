/*
 * Applies each downloads state to the fragment's views. A loaded state highlights the tab for
 * currentPage, shows the list, swaps in the new items, builds the display list on the IO
 * dispatcher and then runs the load step on the main dispatcher. An empty state shows the empty
 * layout with a text and image chosen per page, and a loading state changes nothing. Any other
 * state throws NoWhenBranchMatchedException.
 */
package app.downloads.jobs

import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import viewutils.TabHelpers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

import app.download.DownloadedItemsBuilder
import app.downloadstate.DownloadsLoadedState
import app.state.DownloadStatus
import app.downloadstate.DownloadsState

class DownloadsStateCollector(
    val fragment: DownloadsFragment,
    val context: FragmentActivity
) : FlowCollector<DownloadsState> {

    override suspend fun emit(value: DownloadsState) {
        // The loaded case is matched by type, and the other cases by equality with DownloadStatus
        // values.
        when (value) {
            is DownloadsLoadedState -> {
                // Pages 0, 1 and 2 select the all, videos and photos tab; any other page leaves
                // the tabs as they were.
                when (fragment.currentPage) {
                    0 -> {
                        val btnShowAll = fragment.binding.btnShowAll
                        TabHelpers.markChosen(btnShowAll, "btnShowAll", btnShowAll, "<this>", true)
                        val btnShowVideos = fragment.binding.btnShowVideos
                        TabHelpers.markChosen(btnShowVideos, "btnShowVideos", btnShowVideos, "<this>", false)
                        val btnShowPhotos = fragment.binding.btnShowPhotos
                        TabHelpers.markChosen(btnShowPhotos, "btnShowPhotos", btnShowPhotos, "<this>", false)
                    }
                    1 -> {
                        val btnShowAll = fragment.binding.btnShowAll
                        TabHelpers.markChosen(btnShowAll, "btnShowAll", btnShowAll, "<this>", false)
                        val btnShowVideos = fragment.binding.btnShowVideos
                        TabHelpers.markChosen(btnShowVideos, "btnShowVideos", btnShowVideos, "<this>", true)
                        val btnShowPhotos = fragment.binding.btnShowPhotos
                        TabHelpers.markChosen(btnShowPhotos, "btnShowPhotos", btnShowPhotos, "<this>", false)
                    }
                    2 -> {
                        val btnShowAll = fragment.binding.btnShowAll
                        TabHelpers.markChosen(btnShowAll, "btnShowAll", btnShowAll, "<this>", false)
                        val btnShowVideos = fragment.binding.btnShowVideos
                        TabHelpers.markChosen(btnShowVideos, "btnShowVideos", btnShowVideos, "<this>", false)
                        val btnShowPhotos = fragment.binding.btnShowPhotos
                        TabHelpers.markChosen(btnShowPhotos, "btnShowPhotos", btnShowPhotos, "<this>", true)
                    }
                }
                Log.i("time_issue", "after when at ${System.currentTimeMillis()}")
                // The visibility changes come before the new items are built, so the list is shown
                // while they are still being prepared.
                fragment.binding.downloadsRv.visibility = View.VISIBLE
                fragment.binding.contentLayout.visibility = View.GONE
                // Clearing empties the old list object itself, so any holder of that reference
                // sees it empty; a fresh mutable copy of the state's items then takes its place.
                fragment.pendingItems.clear()
                val list = value.items.toMutableList()
                fragment.pendingItems = list
                // The built result is cast unchecked, so a list of another element type would fail
                // only later, where its items are read. Under collectLatest a newer state can
                // cancel this call, which leaves pendingItems replaced but items unchanged.
                fragment.items = withContext(Dispatchers.IO) {
                    @Suppress("UNCHECKED_CAST")
                    (DownloadedItemsBuilder(list, null).invokeSuspend(Unit) as List<com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem>)
                }
                withContext(Dispatchers.Main) {
                    // Starts only once items holds the newly built list.
                    DownloadsLoadCoroutine(fragment, context, null).invokeSuspend(Unit)
                }
            }
            DownloadStatus.LOADING -> Unit
            // The empty case clears the pending items and swaps visibility the opposite way to the
            // loaded case; pages other than 1 and 2 fall back to the all-downloads text and image.
            DownloadStatus.EMPTY -> {
                fragment.pendingItems.clear()
                fragment.binding.downloadsRv.visibility = View.GONE
                fragment.binding.contentLayout.visibility = View.VISIBLE
                when (fragment.currentPage) {
                    0 -> {
                        fragment.binding.tvEmptyTextSub.text = fragment.getString(R.string.no_downloads_found)
                        fragment.binding.emptyImg.setImageResource(R.drawable.ic_no_downloades)
                    }
                    1 -> {
                        fragment.binding.tvEmptyTextSub.text = fragment.getString(R.string.no_video_item_found)
                        fragment.binding.emptyImg.setImageResource(R.drawable.ic_no_videos)
                    }
                    2 -> {
                        fragment.binding.tvEmptyTextSub.text = fragment.getString(R.string.no_photo_item_found)
                        fragment.binding.emptyImg.setImageResource(R.drawable.ic_no_images)
                    }
                    else -> {
                        fragment.binding.tvEmptyTextSub.text = fragment.getString(R.string.no_downloads_found)
                        fragment.binding.emptyImg.setImageResource(R.drawable.ic_no_downloades)
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
