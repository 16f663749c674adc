package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.labelitem.MediaItemBinding

/**
 * Holds a profile row binding for ListItemAdapter's kind 0 list.
 */
class LabelViewHolder( val binding: MediaItemBinding): RecyclerView.ViewHolder(binding.root)
