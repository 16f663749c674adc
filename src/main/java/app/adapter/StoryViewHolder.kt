package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.posts.query.CacheDao

/**
 * Its binding root becomes the row's item view.
 */
class StoryViewHolder(val binding: CacheDao) : RecyclerView.ViewHolder(binding.root)
