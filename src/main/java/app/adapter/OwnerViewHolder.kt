package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.SingleProfileItemBinding

/**
 * Keeps its owning adapter next to the binding.
 */
class OwnerViewHolder(val owner: SingleProfileDownloadsAdapter, val binding: SingleProfileItemBinding) :
    RecyclerView.ViewHolder(binding.root)
