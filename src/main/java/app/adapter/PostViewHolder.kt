/*
 * Holds the binding of a selectable post row whose selection icon ItemClickListener toggles.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.DeleteItemsBinding

class PostViewHolder(val binding: DeleteItemsBinding): RecyclerView.ViewHolder(binding.root)
