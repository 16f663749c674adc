/*
 * Holds a story row's RemoveRootItemBinding for MultiViewTypeAdapter's story mode.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.RemoveRootItemBinding

class StoryViewHolder(val binding: RemoveRootItemBinding) : RecyclerView.ViewHolder(binding.root)
