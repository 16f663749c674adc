/*
 * Feeds the downloads list from Room. observeDownloads combines the stored posts with the running
 * download records and gives each not-yet-downloaded post the id of its matching download. It
 * stores the result in the fragment's pendingItems and has DownloadsAdapterUpdater refresh the
 * list. buildDownloadedItems and k0 are thin wrappers over DownloadedItemsBuilder and
 * scrollToPosition.
 */
package app.downloads.jobs

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.media.CompletePostInfo
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import navigation.NavigationUtils

// The All tab's rows and the list's feed from Room (what DownloadsViewModelObserver does in the
// first commit).

/** One row per post (DownloadedItemsBuilder: its first media item's file, URL and type; two or more items make an album). */
@Suppress("UNCHECKED_CAST")
fun buildDownloadedItems(posts: List<CompletePostInfo>): List<DownloadedItem> =
    app.download.DownloadedItemsBuilder(posts, null).invokeSuspend(Unit) as List<DownloadedItem>

/** Shows the stored posts in the list of the tab shown, again after every change in Room. */
suspend fun DownloadsFragment.observeDownloads(activity: FragmentActivity) {
    // A running download's id is kept in its DownloadingFile record (baseurl: the post's link), saved after the post, so both tables are followed; its row reads it as the post's downloadId.
    val records = NavigationUtils.getDatabase(activity).downloadDao().getAllFlow()
    // combine emits again whenever either table changes, and collectLatest drops an unfinished
    // update when a newer pair arrives.
    viewModel.dbRepository.getAllPostsFlow().combine(records) { posts, running -> posts to running }.collectLatest { (posts, running) ->
        pendingItems = posts.map { info ->
            val id = if (info.post.isDownloaded || info.post.downloadId.isNotEmpty()) null else running.lastOrNull { it.baseurl == info.post.postUrl }?.downloadId
            if (id == null) info else info.copy(post = info.post.copy(downloadId = id))
        }.toMutableList()
        // The adapter is refreshed only after pendingItems has been replaced, so it reads the
        // merged list.
        DownloadsAdapterUpdater(this, activity).update()
    }
}

/** RecyclerView.scrollToPosition under the name DownloadsAdapterUpdater calls. */
fun RecyclerView.k0(position: Int) = scrollToPosition(position)
