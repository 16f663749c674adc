package app.adapter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * ReelsPreviewAdapter's watch of the preview's view lifecycle (the shrinker left it out): the
 * player pauses with the view and is released when the view goes. (VideoPagerAdapter, out of the
 * build, builds it with a kind 1 for its own pages.)
 */
class PreviewLifecycleObserver(private val adapter: ReelsPreviewAdapter) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        adapter.player?.playWhenReady = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        adapter.player?.release()
        adapter.player = null
    }
}
