package app.adapter

import android.util.Log
import app.adapter.DownloadProgressUpdater
import app.adapter.DownloadSizeUpdater
import app.download.InstagramViewModel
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
    // Byte sums of the post's downloads: so far (total_down) and file sizes (failedList).
    val total_down = kotlin.jvm.internal.Ref.LongRef()
    val failedList = kotlin.jvm.internal.Ref.LongRef()
    val viewModel: InstagramViewModel = adapter.downloadsFragment.viewModel

    val postAndIds = viewModel.dbRepository.readPostsWithPostId(
        item.originalPostId
    ) ?: return
    Log.i("progress_down", "total id are ${postAndIds.ids.size}")
    for (id in postAndIds.ids) {
        // a failed item is skipped and the loop goes on with the next one
        runCatching {
            // Both sums are updated through UI-thread helpers, so every write happens on Main.
            withContext(Dispatchers.Main) {
                DownloadSizeUpdater(item.copy(downloadId = id), total_down, failedList, null).invoke(this, null);
            }
        }
    }
    // Runs once after the loop, using the sums by then (this step takes the total first).
    withContext(Dispatchers.Main) {
        DownloadProgressUpdater(holder, failedList, total_down, null).invoke(this, null);
    }
}
