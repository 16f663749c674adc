/*
 * Holds a profile label row's binding, which ListItemAdapter fills with a name and picture.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.ProfileLabelItemBinding

class LabelViewHolder( val binding: ProfileLabelItemBinding): RecyclerView.ViewHolder(binding.root)
