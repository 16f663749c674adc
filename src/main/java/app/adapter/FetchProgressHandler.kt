package app.adapter

import android.view.View
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import navigation.NavigationUtils
import kotlin.coroutines.coroutineContext

/**
 * Follows a downloading row (DownloadedItemAdapter, item not downloaded yet): every half second the
 * DownloadingFile record of the item's download is read and the row's progress ring (binding.g)
 * shows the share done. It stops when the holder shows another item, or when the record is gone
 * (the download finished or was removed): then the progress group (binding.h) is hidden.
 */
suspend fun fetchProgressHandler(adapter: DownloadedItemAdapter, item: DownloadedItem, holder: DownloadItemViewHolder) {
    val context = holder.itemView.context.applicationContext
    val dao = NavigationUtils.getDatabase(context).downloadDao()
    while (coroutineContext.isActive) {
        val record = withContext(Dispatchers.IO) { dao.getByDownloadId(item.downloadId) }
        val position = holder.bindingAdapterPosition
        if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION || adapter.items.getOrNull(position) != item) return
        if (record == null) {
            withContext(Dispatchers.Main) { holder.binding.h?.visibility = View.GONE }
            return
        }
        val percent = if (record.total > 0L) ((record.progress * 100L) / record.total).toInt().coerceIn(0, 100) else 0
        item.downloadedProgress = percent
        withContext(Dispatchers.Main) {
            (holder.binding.g as? CircularProgressIndicator)?.setProgressCompat(percent, true)
        }
        delay(500L)
    }
}
