/*
 * Two shared LongRef accumulators go through one DownloadSizeUpdater step per id and then into
 * DownloadProgressUpdater, so the ring covers every file of the post. The ids come from the view
 * model's repository, looked up by the item's original post id.
 */
package app.adapter

import android.util.Log
import app.download.InstagramViewModel
import app.media.PostDownloadIds
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads every id stored for the post and updates per id. The progress view is updated once, at the
 * end.
 */
suspend fun showPostProgress(
    adapter: DownloadedItemAdapter,
    item: DownloadedItem,
    holder: DownloadItemViewHolder
) {
    // Byte sums of the post's downloads: so far (sofarBytes) and file sizes (totalBytes).
    val sofarBytes = kotlin.jvm.internal.Ref.LongRef()
    val totalBytes = kotlin.jvm.internal.Ref.LongRef()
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
                // Each id is applied to a copy of the item, so the bound item's own downloadId
                // stays unchanged.
                DownloadSizeUpdater(item.copy(downloadId = id), sofarBytes, totalBytes, null).invoke(this, null);
            }
        }
    }
    // Runs once after the loop, using the sums by then (this step takes the total first).
    withContext(Dispatchers.Main) {
        DownloadProgressUpdater(holder, totalBytes, sofarBytes, null).invoke(this, null);
    }
}
