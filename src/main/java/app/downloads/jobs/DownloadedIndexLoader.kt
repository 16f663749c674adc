/*
 * Finds where the chosen download sits among the loaded image posts and starts playback there:
 * posts load on the IO dispatcher, are matched by file path, go to LanguageList, then
 * PlayVideoAtOffset runs on the main thread.
 */
package app.downloads.jobs

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.download.LanguageList
import app.media.MediaType
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadedIndexLoader(
    private val fragment: DownloadsFragment,
    private val item: DownloadedItem,
    private val activity: FragmentActivity
) {

    suspend fun load() {
        val viewModel = fragment.viewModel
        val posts = withContext(Dispatchers.IO) {
            viewModel.loadPosts(mediaType = MediaType.IMAGE)
        }

        // indexOfFirst gives -1 when no post shares the item's file path, and that -1 is passed on
        // unchanged; with duplicate paths the earliest post wins.
        val index =
            posts.indexOfFirst {
                it.filePath == item.filePath
            }

        Log.i("opoiip", index.toString())
        LanguageList.languageList
        LanguageList.setSelectedLanguages(posts)

        withContext(Dispatchers.Main) {
            PlayVideoAtOffset(fragment, activity, index).run()
        }
    }
}
