package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.posts.query.ProfileBinding

/**
 * Holder over a ProfileBinding. binding.b must be a ConstraintLayout, otherwise construction
 * throws.
 */
class UserProfileViewHolder(val binding: ProfileBinding) : RecyclerView.ViewHolder(binding.b as ConstraintLayout)
