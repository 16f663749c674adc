package adapters

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.media.MediaType
import com.bumptech.glide.Glide
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.utils.VideoUrls
import java.io.File

/**
 * Full-screen pager of downloaded media (the preview screen). Images are shown with Glide; the
 * selected video page plays in the one shared ExoPlayer, which follows the pager and the screen's
 * lifecycle. The page views are built in code: the media, a close button and a mute button.
 *
 * Callbacks: [onMute] with the new muted state, [onProgress] with the played percent (0..100) of
 * the current video, [onClose] for the close button, [onReload] once when the current media cannot
 * be played (e.g. its file was deleted), [onBound] with each bound item.
 */
open class PreviewAdapter(
    @JvmField val activity: FragmentActivity,
    lifecycleOwner: LifecycleOwner,
    @JvmField val onMute: (Boolean) -> Unit,
    @JvmField val onProgress: (Int) -> Unit,
    @JvmField val onClose: () -> Unit,
    @JvmField val onReload: () -> Unit,
    @JvmField val onBound: (Any?) -> Unit,
) : RecyclerView.Adapter<PreviewAdapter.PageHolder>() {

    /** The shared player; the screen releases it and sets it to null before swapping items. */
    var player: ExoPlayer? = null

    /** The page to play once it is shown (the screen sets the position it opens at). */
    var animate: Int = 0

    var items: List<Any?> = emptyList()
        private set

    private var muted = false
    private var reloadAsked = false
    private var pager: ViewPager2? = null
    private var playingPosition = RecyclerView.NO_POSITION
    private val handler = Handler(Looper.getMainLooper())

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            animate = position
            playPage(position)
        }
    }

    private val progressTicker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (p.isPlaying && p.duration > 0) {
                onProgress(((p.currentPosition * 100) / p.duration).toInt().coerceIn(0, 100))
            }
            handler.postDelayed(this, PROGRESS_MS)
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                player?.pause()
            }

            override fun onResume(owner: LifecycleOwner) {
                if (playingPosition != RecyclerView.NO_POSITION) player?.play()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                releasePlayer()
                pager?.unregisterOnPageChangeCallback(pageCallback)
                pager = null
            }
        })
    }

    fun setItems(list: List<Any?>) {
        items = list.toList()
        reloadAsked = false
        playingPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
        handler.post { playPage(animate) }
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val viewPager = recyclerView.parent as? ViewPager2 ?: return
        pager = viewPager
        viewPager.registerOnPageChangeCallback(pageCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        pager?.unregisterOnPageChangeCallback(pageCallback)
        pager = null
        releasePlayer()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val root = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.BLACK)
        }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        root.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val video = PlayerView(context).apply {
            useController = true
            visibility = View.GONE
        }
        root.addView(video, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val size = (48 * density).toInt()
        val margin = (12 * density).toInt()
        val close = overlayButton(root, android.R.drawable.ic_menu_close_clear_cancel, Gravity.TOP or Gravity.START, size, margin)
        val mute = overlayButton(root, android.R.drawable.ic_lock_silent_mode_off, Gravity.TOP or Gravity.END, size, margin)
        return PageHolder(root, image, video, close, mute)
    }

    protected fun overlayButton(root: FrameLayout, icon: Int, gravity: Int, size: Int, margin: Int): ImageButton {
        val button = ImageButton(root.context).apply {
            setImageResource(icon)
            setBackgroundColor(Color.TRANSPARENT)
            setColorFilter(Color.WHITE)
        }
        root.addView(button, FrameLayout.LayoutParams(size, size, gravity).apply { setMargins(margin, margin, margin, margin) })
        return button
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = items[position]
        val media = mediaOf(item)
        holder.video.player = null
        holder.video.visibility = View.GONE
        holder.image.visibility = View.VISIBLE
        Glide.with(holder.image).load(media.source).into(holder.image)
        holder.close.setOnClickListener { onClose() }
        holder.mute.visibility = if (media.isVideo) View.VISIBLE else View.GONE
        holder.mute.setImageResource(muteIcon())
        holder.mute.setOnClickListener {
            muted = !muted
            player?.volume = if (muted) 0f else 1f
            holder.mute.setImageResource(muteIcon())
            onMute(muted)
        }
        bindExtras(holder, item, position)
        onBound(item)
        if (position == currentPage() && position != playingPosition) handler.post { playPage(position) }
    }

    /** Subclasses add their own page parts here. */
    protected open fun bindExtras(holder: PageHolder, item: Any?, position: Int) {}

    override fun onViewRecycled(holder: PageHolder) {
        if (holder.video.player != null) holder.video.player = null
        super.onViewRecycled(holder)
    }

    private fun currentPage(): Int = pager?.currentItem ?: animate

    private fun muteIcon() =
        if (muted) android.R.drawable.ic_lock_silent_mode else android.R.drawable.ic_lock_silent_mode_off

    /** Plays the video of [position] (stops any other); an image page just stops playback. */
    private fun playPage(position: Int) {
        val recycler = pager?.getChildAt(0) as? RecyclerView ?: return
        if (position !in items.indices) return
        val media = mediaOf(items[position])
        // Detach the player from every page, then attach it to the selected one.
        for (i in 0 until recycler.childCount) {
            val h = recycler.getChildViewHolder(recycler.getChildAt(i)) as? PageHolder ?: continue
            h.video.player = null
            h.video.visibility = View.GONE
            h.image.visibility = View.VISIBLE
        }
        val holder = recycler.findViewHolderForAdapterPosition(position) as? PageHolder
        if (!media.isVideo || holder == null) {
            player?.pause()
            playingPosition = RecyclerView.NO_POSITION
            handler.removeCallbacks(progressTicker)
            return
        }
        val p = player ?: ExoPlayer.Builder(activity).build().also { created ->
            created.repeatMode = Player.REPEAT_MODE_ONE
            created.addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    if (!reloadAsked) {
                        reloadAsked = true
                        onReload()
                    }
                }
            })
            player = created
        }
        p.volume = if (muted) 0f else 1f
        p.setMediaItem(androidx.media3.common.MediaItem.fromUri(media.source))
        p.prepare()
        p.playWhenReady = true
        holder.video.player = p
        holder.video.visibility = View.VISIBLE
        holder.image.visibility = View.GONE
        playingPosition = position
        handler.removeCallbacks(progressTicker)
        handler.postDelayed(progressTicker, PROGRESS_MS)
    }

    private fun releasePlayer() {
        handler.removeCallbacks(progressTicker)
        player?.release()
        player = null
        playingPosition = RecyclerView.NO_POSITION
    }

    /** Where a page's media comes from (a local file when it exists) and whether it is a video. */
    protected class Media(val source: String, val isVideo: Boolean)

    protected fun mediaOf(item: Any?): Media = when (item) {
        is VideoUrls -> Media(item.url, item.ext.contains("mp4", ignoreCase = true))
        is app.media.MediaItem -> Media(localOr(item.filePath, item.mediaUrl), item.mediaType == MediaType.VIDEO)
        is DownloadedItem -> Media(localOr(item.filePath, item.mediaUrl), item.mediaType == MediaType.VIDEO)
        else -> {
            val path = item?.toString().orEmpty()
            Media(path, path.substringBefore('?').endsWith(".mp4", ignoreCase = true))
        }
    }

    private fun localOr(filePath: String, url: String): String =
        if (filePath.isNotEmpty() && File(filePath).exists()) filePath else url

    class PageHolder(
        @JvmField val root: FrameLayout,
        @JvmField val image: ImageView,
        @JvmField val video: PlayerView,
        @JvmField val close: ImageButton,
        @JvmField val mute: ImageButton,
    ) : RecyclerView.ViewHolder(root) {
        /** Extra views a subclass adds (e.g. the batch preview's header and download button). */
        @JvmField
        val extras: MutableMap<String, View> = HashMap()
    }

    private companion object {
        const val PROGRESS_MS = 500L
    }
}
