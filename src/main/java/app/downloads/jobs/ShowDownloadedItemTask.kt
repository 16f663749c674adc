package app.downloads.jobs

import androidx.fragment.app.FragmentActivity
import app.download.LanguageList
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowDownloadedItemTask(
    private val fragment: DownloadsFragment,
    private val item: DownloadedItem,
    private val position: Int,
    private val callback: FragmentActivity
) {
    /**
     * Puts the post's items into LanguageList, then plays on the main thread.
     */
    suspend fun run () {
        val postViewModel = fragment.viewModel
        val post = postViewModel.findPost(item.originalPostId)
        // adding the urls to video player events
        LanguageList.apply {
            // toMutableList copies, so the shared list is a separate list from post.mediaItems.
            val selectedUrls = post.mediaItems.toMutableList()
            setSelectedLanguages(selectedUrls)
        }
        // A position at or past the end falls back to 0. With 3 items, position 3 becomes 0.
        val shouldChangePosition = post.mediaItems.size <= position
        val newPosition = if (shouldChangePosition) {
            0
        } else {
            position
        }
        // Fragment resources and the ad call run on the main thread.
        withContext(Dispatchers.Main) {
            PlayVideoAtPosition(fragment, callback, newPosition).run()
        }
    }
}
