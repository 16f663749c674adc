/*
 * A polling loop that runs in a coroutine for a single row. Each round reads the record on the IO
 * dispatcher, checks that the holder still shows the same item and then updates the progress
 * views. It waits 500 ms between rounds and goes on until the coroutine is cancelled or one of the
 * returns inside the loop is taken.
 */
package app.adapter

import android.view.View
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import navigation.NavigationUtils
import kotlin.coroutines.coroutineContext

/**
 * Follows a downloading row (DownloadedItemAdapter, item not downloaded yet): every half second the
 * DownloadingFile record of the item's download is read and showPostProgress shows the bytes
 * done of the post's files. It stops when the holder shows another item, or when the record is gone
 * (the download finished or was removed): then the progress group (binding.progressGroup) is hidden.
 */
suspend fun followDownloadProgress(adapter: DownloadedItemAdapter, item: DownloadedItem, holder: DownloadItemViewHolder) {
    val context = holder.itemView.context.applicationContext
    val dao = NavigationUtils.getDatabase(context).downloadDao()
    while (coroutineContext.isActive) {
        val record = withContext(Dispatchers.IO) { dao.getByDownloadId(item.downloadId) }
        // The position is read after the IO read, so a row recycled during the read is caught
        // before anything is drawn on it. The check compares the item against the adapter's item
        // at that position.
        val position = holder.bindingAdapterPosition
        if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION || adapter.items.getOrNull(position) != item) return
        // A batch's row has no record (its post's download ids are in download_id): it is followed until the row changes.
        if (record == null && item.downloadId.isNotEmpty()) {
            withContext(Dispatchers.Main) { holder.binding.progressGroup?.visibility = View.GONE }
            return
        }
        // The ring and text show the bytes of all the post's files (FileDownloader's counters).
        showPostProgress(adapter, item, holder)
        // The delay is also where a cancellation between rounds takes effect.
        delay(500L)
    }
}
