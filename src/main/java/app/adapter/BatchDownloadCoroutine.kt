package app.adapter

import android.util.Log
import app.adapter.DownloadProgressUpdater
import app.adapter.DownloadSizeUpdater
import app.download.DownloadedFragmentsVM
import app.media.PostDownloadIds
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads every id stored for the post and updates per id. The progress view is updated once, at the
 * end.
 */
suspend fun batchDownloadCoroutine(
    adapter: DownloadedItemAdapter,
    item: DownloadedItem,
    holder: DownloadItemViewHolder
) {
    val total_down: MutableList<PostDownloadIds> = mutableListOf()
    val failedList: MutableList<PostDownloadIds> = mutableListOf()
    val viewModel: DownloadedFragmentsVM = adapter.downloadsFragment.viewModel

    val postAndIds = viewModel.dbRepository.readPostsWithPostId(
        item.originalPostId
    )
    Log.i("progress_down", "total id are ${postAndIds.ids.size}")
    for (id in postAndIds.ids) {
        // a failed item is skipped and the loop goes on with the next one
        runCatching {
            // Both lists are filled through UI-thread helpers, so every write happens on Main.
            withContext(Dispatchers.Main) {
                DownloadSizeUpdater(item, total_down, failedList);
            }
        }
    }
    // Runs once after the loop, using whatever the two lists hold by then.
    withContext(Dispatchers.Main) {
        DownloadProgressUpdater(holder, total_down, failedList);
    }
}
