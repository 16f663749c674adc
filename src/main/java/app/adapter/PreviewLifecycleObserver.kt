/*
 * Reaches the player through the adapter on every call, so it always acts on whichever player the
 * adapter holds at that moment.
 */
package app.adapter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

/**
 * A preview pager's watch of the preview's view lifecycle: the player
 * pauses with the view and is released when the view goes. Kind 0: ReelsPreviewAdapter's one
 * player; kind 1: the player of the page VideoPagerAdapter attached last.
 */
class PreviewLifecycleObserver(private val adapter: Any, private val kind: Int = 0) : DefaultLifecycleObserver {
    private var player: ExoPlayer?
        get() = if (kind == 0) (adapter as ReelsPreviewAdapter).player else (adapter as VideoPagerAdapter).activeHolder?.player
        set(value) {
            if (kind == 0) (adapter as ReelsPreviewAdapter).player = value
            else (adapter as VideoPagerAdapter).activeHolder?.player = value
        }

    override fun onPause(owner: LifecycleOwner) {
        // Pausing only clears playWhenReady, so the player keeps its position and what it has
        // buffered.
        player?.playWhenReady = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        player?.release()
        // Writing null after release makes the adapter drop the released player. For kind 1 with
        // no active holder, both steps do nothing.
        player = null
    }
}
