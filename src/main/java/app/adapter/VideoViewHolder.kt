/*
 * Page holder for VideoPagerAdapter; player is set when a video page attaches and cleared when it
 * detaches.
 */
package app.adapter

import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.solrinia.instagramdownloader.databinding.VideoPagerItemBinding

class VideoViewHolder(val adapter: VideoPagerAdapter, val binding: VideoPagerItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var player: ExoPlayer? = null
}
