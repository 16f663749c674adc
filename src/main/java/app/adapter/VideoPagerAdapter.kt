/*
 * Pages through MediaItem entries, playing videos with ExoPlayer and showing images with Glide,
 * along with the owner's picture, name and caption. onCreateViewHolder only builds the binding.
 * All content is filled in onViewAttachedToWindow, which also creates the page's player, and
 * onViewDetachedFromWindow releases that player. Each holder owns at most one player at a time,
 * and activeHolder tracks the page attached most recently. The next, previous, share and options
 * buttons forward clicks through listener objects that receive this adapter.
 */
package app.adapter

import androidx.viewbinding.ViewBindings
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.actions.MultiActionLambda
import com.bumptech.glide.Glide
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.databinding.VideoPagerItemBinding
import app.media.MediaItem
import app.media.MediaType
import app.preview.listeners.DownloadClickHandler
import app.preview.listeners.NavigationClickHandler
import app.preview.listeners.PreviewPagerNavigator
import java.io.File

class VideoPagerAdapter(
    val context: FragmentActivity,
    viewLifecycleOwner: LifecycleOwner,
    val onNextButtonClicked: NavigationClickHandler,
    val onPreviousButtonClicked: NavigationClickHandler,
    val onShareItemClicked: DownloadClickHandler,
    val onOptionsClicked: (MediaItem) -> Unit,
    val videoFinished: PreviewPagerNavigator
) : RecyclerView.Adapter<VideoViewHolder>() {

    /**
     * Pages are read from here by position and the item count follows its size, so the adapter
     * must be notified after it changes.
     */
    val videos = mutableListOf<MediaItem>()
    /**
     * Set in onViewAttachedToWindow to the holder attached most recently; detaching does not clear
     * it.
     */
    var activeHolder: VideoViewHolder? = null


    init {
        // Hands this adapter to an observer registered on the given view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(PreviewLifecycleObserver(this, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558523, parent, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = 2131362263
        val imageView = ViewBindings.findChildViewById<View>(view, 2131362263) as ImageView?
        if (imageView != null) {
            missingId = 2131362296
            val shareButton = ViewBindings.findChildViewById<View>(view, 2131362296) as ImageView?
            if (shareButton != null) {
                missingId = 2131362301
                val optionsButton = ViewBindings.findChildViewById<View>(view, 2131362301) as ImageView?
                if (optionsButton != null) {
                    missingId = 2131362674
                    val profileImage = ViewBindings.findChildViewById<View>(view, 2131362674) as ImageFilterView?
                    if (profileImage != null) {
                        missingId = 2131362875
                        val captionText = ViewBindings.findChildViewById<View>(view, 2131362875) as TextView?
                        if (captionText != null) {
                            missingId = 2131362901
                            val ownerNameText = ViewBindings.findChildViewById<View>(view, 2131362901) as TextView?
                            if (ownerNameText != null) {
                                missingId = 2131362947
                                val playerView = ViewBindings.findChildViewById<View>(view, 2131362947) as PlayerView?
                                if (playerView != null) {
                                    // Reached only when all seven children exist, and the root
                                    // itself must be a ConstraintLayout.
                                    val layout = view as ConstraintLayout
                                    val binding = VideoPagerItemBinding(
                                        layout,
                                        imageView,
                                        shareButton,
                                        optionsButton,
                                        profileImage,
                                        captionText,
                                        ownerNameText,
                                        playerView
                                    )
                                    return VideoViewHolder(this, binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Left empty because pages are filled when attached, so a page is rebuilt each time it returns
     * to the screen.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {

    }

    override fun onViewAttachedToWindow(holder: VideoViewHolder) {
        val adapter = holder.adapter
        // The position is read at attach time, so it reflects any moves since the holder was
        // created.
        val item = adapter.videos[holder.bindingAdapterPosition]
        var player = holder.player
        // Any player left from an earlier attach is released first, which keeps one player per
        // holder.
        player?.release()
        holder.player = null
        val binding = holder.binding
        val playerView = binding.playerView

        // The not-null assertions throw if the page layout lacks ivNext or ivPrevious.
        val nextBtn = binding.root.findViewById<ImageView>(R.id.ivNext)!!
        val previousBtn = binding.root.findViewById<ImageView>(R.id.ivPrevious)!!

        // With 3 videos, position 2 hides next and position 0 hides previous, while position 1
        // shows both.
        nextBtn.visibility =
            if (holder.bindingAdapterPosition >= adapter.videos.size - 1) View.GONE else View.VISIBLE
        previousBtn.visibility =
            if (holder.bindingAdapterPosition <= 0) View.GONE else View.VISIBLE

        // Next gets code 0 and previous gets code 1, and both listeners carry the adapter and this
        // holder.
        nextBtn.setOnClickListener(AdapterClickListener(adapter, holder, 0))
        previousBtn.setOnClickListener(AdapterClickListener(adapter, holder, 1))

        val mediaType = item.mediaType
        val imageView = binding.imageView
        val mediaUrl = item.mediaUrl
        val filePath = item.filePath
        if (mediaType == MediaType.VIDEO) {
            //Player
            AppUtils.hideView(imageView)
            AppUtils.showView(playerView)

            // A fresh player is built on every attach of a video page and released on detach.
            player = ExoPlayer.Builder(adapter.context).build()
            playerView.setPlayer(player)

            // A non-empty filePath wins, so a downloaded copy plays from disk; otherwise mediaUrl
            // is parsed as the source.
            val videoUri = if (filePath.isNotEmpty()) {
                Uri.fromFile(File(filePath))
            } else {
                Uri.parse(mediaUrl)
            }

            player.setMediaItem(androidx.media3.common.MediaItem.fromUri(videoUri))
            player.prepare()
            player.playWhenReady = true
            player.addListener(PagerStateListener(adapter))
            // Stored on the holder so onViewDetachedFromWindow and the next attach can release it.
            holder.player = player
        } else {
            // Non-video items get no player, so holder.player stays null after the release above.
            AppUtils.showView(imageView)
            AppUtils.hideView(playerView)

            val imageUri = if (filePath.isNotEmpty()) {
                Uri.fromFile(File(filePath))
            } else {
                Uri.parse(mediaUrl)
            }
            //Image Load
            Glide.with(binding.root.context)
                .load(imageUri)
                .into(imageView)
        }

        // Loaded for every page, and the placeholder shows while the picture loads.
        Glide.with(adapter.context).load(
            item.ownerProfilePic
        ).placeholder(R.drawable.ic_safe_profile).into(binding.profileImage)

        binding.ownerNameText.text = item.ownerName
        binding.captionText.text = item.caption

        // Code 1 (onShareItemClicked) is wired to the share button and code 0 (onOptionsClicked) to the options button.
        val shareListener = AdapterItemClickListener(adapter, item, 1)
        binding.shareButton.setOnClickListener(shareListener)

        val optionsListener = AdapterItemClickListener(adapter, item, 0)
        binding.optionsButton.setOnClickListener(optionsListener)
        activeHolder = holder

    }

    override fun onViewDetachedFromWindow(holder: VideoViewHolder) {
        // Playback is stopped before release, and the field is cleared so a later attach does not
        // release it twice.
        holder.player?.playWhenReady = false
        holder.player?.release()
        holder.player = null
    }

    override fun getItemCount(): Int {
        return videos.size
    }
}
