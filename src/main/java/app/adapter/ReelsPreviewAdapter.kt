/*
 * Adapter for a swipeable preview of a post's media list. Only the row at currentPosition is
 * filled in; binds at any other position leave the holder as it was. Each fill releases the shared
 * player and then either builds a new looping ExoPlayer for an mp4 entry or loads an image.
 * Navigation and download or share taps go to listener objects given this adapter, the holder or
 * the item, plus a numeric kind. Callers set items and currentPosition before rows bind.
 */
package app.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.actions.MultiActionLambda
import com.solrinia.instagramdownloader.databinding.ReelsPreviewItemBinding
import app.extensions.hide
import app.preview.listeners.DownloadClickHandler
import app.preview.listeners.NavigationClickHandler
import com.bumptech.glide.Glide
import com.solrinia.instagramdownloader.utils.VideoUrls

@Suppress("unused")
class ReelsPreviewAdapter(
    val context: FragmentActivity,
    viewLifecycleOwner: LifecycleOwner,
    val onNextButtonClicked: NavigationClickHandler,
    val onPreviousButtonClicked: NavigationClickHandler,
    val profilePic: String,
    val profileName: String,
    val title: String,
    val downloadItemClicked: (VideoUrls) -> Unit,
    val onShareItemClicked: DownloadClickHandler,
) : RecyclerView.Adapter<PreviewViewHolder>() {

    /**
     * At most one player exists across all rows. Each bind of the current row replaces it.
     */
    var player: ExoPlayer? = null
    var items: List<VideoUrls> = emptyList()
    var currentPosition = 0

    /**
     * The observer is given this adapter at construction, so it is tied to the view lifecycle
     * passed in, not to any row.
     */
    init {
        viewLifecycleOwner.lifecycle.addObserver(PreviewLifecycleObserver(this));
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        if (position == currentPosition) {
            Log.i("adapter_stat",  "bindingAdapterPosition: ${holder.bindingAdapterPosition}")
            holder.binding.apply {
                // The not-null assertions throw if the player layout lacks these controls.
                val nextButton = playerView.findViewById<ImageView>(R.id.exo_next)!!
                val previousButton = playerView.findViewById<ImageView>(R.id.exo_prev)!!
                // Edge rows lose the matching arrow, other rows show it. With 3 items, position 0
                // hides previous and position 2 hides next.
                previousButton.visibility = if (holder.bindingAdapterPosition <= 0) View.GONE else View.VISIBLE

                nextButton.visibility = if (holder.bindingAdapterPosition >= holder.adapter.items.size - 1) View.GONE else View.VISIBLE
                // Kind 0 marks the next button and kind 1 the previous button.
                nextButton.setOnClickListener(ButtonClickListener(this@ReelsPreviewAdapter, holder, 0))
                previousButton.setOnClickListener(ButtonClickListener(this@ReelsPreviewAdapter, holder, 1))

                val item = items[position]
                // The old player is released before a new one is built. Nulling it keeps an image
                // entry from holding a released player.
                player?.release()
                player = null
                // The match is exact and case-sensitive, so an entry with "MP4" is shown as an
                // image.
                if (item.ext == "mp4") {
                    thumbnail.visibility = View.GONE;
                    playerView.visibility = View.VISIBLE;

                    this@ReelsPreviewAdapter.player = ExoPlayer.Builder(context).build()
                    val mediaItem: MediaItem = MediaItem.fromUri(item.url)
                    player?.addMediaItem(mediaItem)
                    player?.prepare()
                    playerView.player = player;
                    playerView.apply {
                        // Loops the single item, and playback starts as soon as preparation
                        // completes.
                        playerView.player?.repeatMode = Player.REPEAT_MODE_ONE
                        playerView.player?.playWhenReady = true
                    }
                } else {
                    thumbnail.visibility = View.VISIBLE;
                    playerView.visibility = View.GONE;

                    Glide.with(root.context).load(item.url).into(thumbnail);
                }
                Glide.with(context)
                    .load(profilePic)
                    .placeholder(R.drawable.sample_profile)
                    .into(profileImage)
                profileName.text = this@ReelsPreviewAdapter.profileName
                title.text = this@ReelsPreviewAdapter.title
                // Download uses kind 0 and share uses kind 1, both bound to this position's item.
                downloadButton.setOnClickListener(
                    VideoUrlsClickListener(
                        this@ReelsPreviewAdapter, item, 0
                    )
                )
                shareButton.setOnClickListener(
                    VideoUrlsClickListener(
                        this@ReelsPreviewAdapter,
                        item,
                        1
                    )
                )
            }
        }

    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): PreviewViewHolder {
        val binding =
            ReelsPreviewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false);
        return PreviewViewHolder(this, binding)
    }
}
