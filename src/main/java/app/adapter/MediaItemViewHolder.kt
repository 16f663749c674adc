/*
 * Row holder for MediaAdapter type 1; it keeps the adapter so bind can read its itemList and size.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.MediaCountItemBinding

class MediaItemViewHolder(val adapter: MediaAdapter, val binding: MediaCountItemBinding) :
    RecyclerView.ViewHolder(binding.root)
