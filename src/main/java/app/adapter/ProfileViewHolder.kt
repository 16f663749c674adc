package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.ProfileItemBinding

/**
 * Holder for MediaAdapter type 2 rows. binding.b must be a ConstraintLayout, otherwise
 * construction throws.
 */
class ProfileViewHolder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.b as ConstraintLayout)
