package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.ProfileItemBinding

/**
 * Holder for MediaAdapter type 3 rows (the user list): the same profile row binding as type 2,
 * whose root is the row's ConstraintLayout, profileImage the picture and profileName the name.
 */
class UserListViewHolder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.root)
