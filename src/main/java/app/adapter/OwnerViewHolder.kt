package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.SingleProfileItemBinding

/**
 * Keeps its owning adapter next to the binding. The root must be a ConstraintLayout.
 */
class OwnerViewHolder(val owner: SingleProfileDownloadsAdapter, val binding: SingleProfileItemBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
