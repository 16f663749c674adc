package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.bindings.ReelsPreviewItemBinding

/** A page of ReelsPreviewAdapter; keeps the adapter for its listeners. */
class PreviewViewHolder(val adapter: ReelsPreviewAdapter, val binding: ReelsPreviewItemBinding) :
    RecyclerView.ViewHolder(binding.root)
