package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.ProfileItemBinding

/**
 * Holder for MediaAdapter type 2 rows, held by the profile row binding's root.
 */
class ProfileViewHolder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.root)
