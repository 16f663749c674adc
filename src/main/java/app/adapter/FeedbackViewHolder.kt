/*
 * Holds a feedback row's view binding so ListItemAdapter can fill in its title and icon.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.FeedbackItemBinding

class FeedbackViewHolder(val binding: FeedbackItemBinding): RecyclerView.ViewHolder(binding.root){
    }
