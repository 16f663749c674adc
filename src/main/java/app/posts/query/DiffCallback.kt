/*
 * DiffUtil reads the two sizes, matches rows with areItemsTheSame, then asks areContentsTheSame
 * only for matched pairs to decide whether a row needs rebinding. Contents compare with equals.
 */
package app.posts.query

import androidx.recyclerview.widget.DiffUtil
import app.media.MediaItem
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem

/**
 * DiffUtil callback between an adapter's old list and its new one. Rows are the same item when
 * their media id matches (downloads list, media pager); the contents are the same when equal.
 */
class DiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        key(oldList[oldItemPosition]) == key(newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * Downloaded items match on the pair of post id and media id, so two media of one post stay
     * separate rows; any other type falls back to equals.
     */
    private fun key(item: T): Any? = when (item) {
        is DownloadedItem -> item.originalPostId to item.originalMediaId
        is MediaItem -> item.mediaId
        else -> item
    }
}
