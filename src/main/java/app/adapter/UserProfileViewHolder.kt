package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.FeedbackItemBinding

/**
 * Holder over a feedback option row (FeedbackItemBinding).
 */
class UserProfileViewHolder(val binding: FeedbackItemBinding) : RecyclerView.ViewHolder(binding.root)
