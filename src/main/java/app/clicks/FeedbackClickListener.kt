/*
 * Each row binds a listener with its position and adapter, and a tap casts the adapter back
 * according to kind. The secondary constructor builds the feedback kind.
 */
package app.clicks

import android.view.View
import app.adapter.BatchDownloadsPostsAdapter
import app.adapter.ListItemAdapter

/**
 * Row taps of two lists, by kind:
 * - 1 (feedback options, ListItemAdapter): marks the row as the one selected and reports the
 *   picked option to the adapter's callback.
 * - 2 (batch posts grid): opens the tapped post (the adapter's pick callback gets the posts and
 *   the position).
 */
class FeedbackClickListener(
    @JvmField val position: Int,
    @JvmField val kind: Int,
    @JvmField val adapter: Any,
) : View.OnClickListener {

    constructor(position: Int, adapter: ListItemAdapter) : this(position, 1, adapter)

    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val posts = adapter as BatchDownloadsPostsAdapter
                // The position is checked against the current list, so a tap on a row whose item
                // is gone does nothing.
                if (position !in posts.posts.indices) return
                posts.onItemClicked.invoke(posts.posts, position)
            }
            else -> {
                val list = adapter as ListItemAdapter
                if (position !in list.items.indices) return
                val previous = list.selectedPosition
                list.selectedPosition = position
                // The old row is redrawn only if it is still in the list; a value outside it, such
                // as -1, skips that redraw.
                if (previous in list.items.indices) list.notifyItemChanged(previous)
                list.notifyItemChanged(position)
                // itemCallback is stored loosely typed, so it is cast to a one-argument function
                // here.
                @Suppress("UNCHECKED_CAST")
                (list.itemCallback as (Any?) -> Any?).invoke(list.items[position])
            }
        }
    }
}
