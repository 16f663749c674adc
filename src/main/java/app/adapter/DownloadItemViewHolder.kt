package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.DownloadItemBinding

/**
 * Keeps the adapter so click listeners can reach its callbacks and context.
 */
class DownloadItemViewHolder(
    val adapter: DownloadedItemAdapter,
    val binding: DownloadItemBinding
): RecyclerView.ViewHolder(binding.root) {
    /** The progress loop the last bind started for this row. */
    var progressJob: kotlinx.coroutines.Job? = null
}
