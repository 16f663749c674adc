package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.ProfileItemBinding

/**
 * Holder for MediaAdapter type 2 rows, whose item view is the row's ConstraintLayout binding.b.
 */
class ProfileViewHolder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.b)
