package app.download.tasks

import android.util.Log
import android.widget.FrameLayout
import com.solrinia.instagramdownloader.services.OverlayService
import app.download.AppPreferences

/**
 * id 0 updates the downloading badge. Any other id toggles always-visible mode.
 */
class OverlayVisibilityListener(
    private val s: OverlayService,
    private val id: Int
) : Function1<Boolean, Unit> {

    override fun invoke(b: Boolean) {
        when (id) {
            0 -> { // badge with the downloading count
                if (b) {
                    val count = AppPreferences.getDownloadingBadgeCount()
                    val bub = s.bubbleView
                    if (bub != null) {
                        val tv = bub.badgeText
                        tv?.let {
                            it.text = count.toString()
                            // A count of zero or less hides the badge.
                            it.visibility = if (count <= 0) 8 else 0
                            val sPx = bub.toPx(16)
                            it.layoutParams = FrameLayout.LayoutParams(sPx, sPx, 8388661)
                        }
                    }
                } else {
                    s.bubbleView?.badgeText?.visibility = 8
                }
            }
            else -> { // 1
                val refresh = s.dismissHideTask
                val handler = s.mainHandler
                if (b) {
                    // Cancels both the hide task and the delayed task so the bubble stays fully
                    // shown. The current position is saved for restoring on disable.
                    s.alwaysVisibleMode = true
                    handler.removeCallbacks(refresh)
                    s.delayHandler.removeCallbacks(s.delayedTask)
                    s.savedX = s.bubbleParams.x
                    s.savedY = s.bubbleParams.y
                    s.bubbleView?.alpha = 1.0f
                    s.animateBubbleScale(true)
                    s.bubbleParams.y = s.dp(80)
                    s.bubbleView?.let {
                        s.windowManager?.updateViewLayout(it, s.bubbleParams)
                    }
                    Log.d("OverLayService", "Always visible bubble mode ENABLED")
                } else {
                    // savedX and savedY are also overwritten by drags, so the bubble returns to
                    // its last dragged spot. The hide task then follows after 500 ms.
                    s.alwaysVisibleMode = false
                    s.bubbleParams.x = s.savedX
                    s.bubbleParams.y = s.savedY
                    s.bubbleView?.let {
                        s.windowManager?.updateViewLayout(it, s.bubbleParams)
                    }
                    handler.postDelayed(refresh, 500)
                    Log.d("OverLayService", "Always visible bubble mode DISABLED")
                }
            }
        }
    }
}
