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
        // Fragment resources and the ad call run on the main thread. The album opens on its first item.
        withContext(Dispatchers.Main) {
            PlayVideoAtPosition(fragment, callback, 0).run()
        }
    }
}
