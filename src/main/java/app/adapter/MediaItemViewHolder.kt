package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.MediaItemBinding

/**
 * Keeps its adapter so that bind can read the list size for the "n / total" label.
 */
class MediaItemViewHolder(val adapter: MediaAdapter, val binding: MediaItemBinding) :
    RecyclerView.ViewHolder(binding.a)
