package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.ReelsPreviewItemBinding

/** A page of ReelsPreviewAdapter; keeps the adapter for its listeners. */
class PreviewViewHolder(val adapter: ReelsPreviewAdapter, val binding: ReelsPreviewItemBinding) :
    RecyclerView.ViewHolder(binding.root)
