/*
 * Finds a downloaded item's position among the loaded VIDEO posts by matching file path, then
 * opens the video player there. The post list is copied into LanguageList first, and
 * PlayVideoAtIndex then runs on the main thread.
 */
package app.downloads.jobs

import androidx.fragment.app.FragmentActivity
import app.download.LanguageList
import app.media.MediaType
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FindDownloadedItemIndexTask(
    private val fragment: DownloadsFragment,
    private val item: DownloadedItem,
    private val callback: FragmentActivity
) {
    suspend fun run () = fragment.run {
        viewModel.run {
            val mediaItems = viewModel.loadPosts(mediaType = MediaType.VIDEO)
            // With no filePath match, firstOrNull yields null and indexOf returns -1, which is
            // still passed to the player.
            val index = mediaItems.indexOf(
                mediaItems.firstOrNull {
                    it.filePath == item.filePath
                }
            )

            // adding the url to video player events
            LanguageList.apply {
                val selectedUrls = mediaItems.toMutableList()
                setSelectedLanguages(selectedUrls)
            }
            withContext(Dispatchers.Main) {
                PlayVideoAtIndex(fragment, callback, index).run()
            }
        }
    }
}
