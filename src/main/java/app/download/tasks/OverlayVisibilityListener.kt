/*
 * Reacts to boolean updates for the OverlayService bubble in one of two roles chosen at
 * construction. One role shows the pending-download count as a badge. The other enters and leaves
 * a mode where the bubble stays fully opaque at a fixed height. The mode keeps its state in
 * service fields shared with BubbleTouchListener, mainly savedX/savedY and the hide task on
 * mainHandler.
 */
package app.download.tasks

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.solrinia.instagramdownloader.services.OverlayService
import app.download.AppPreferences

/**
 * kind 0 updates the downloading badge. Any other kind toggles always-visible mode.
 */
class OverlayVisibilityListener(
    private val service: OverlayService,
    private val kind: Int
) : Function1<Boolean, Unit> {

    override fun invoke(enabled: Boolean) {
        when (kind) {
            0 -> { // badge with the downloading count
                if (enabled) {
                    val count = AppPreferences.getDownloadingBadgeCount()
                    val bubble = service.bubbleView
                    if (bubble != null) {
                        val badge = bubble.badgeText
                        badge?.let {
                            it.text = count.toString()
                            // A count of 0 or less hides the badge; a count of 3 shows "3".
                            it.visibility = if (count <= 0) View.GONE else View.VISIBLE
                            // The badge is a 16 by 16 square, converted to pixels by toPx and
                            // pinned to the top end.
                            val badgeSize = bubble.toPx(16)
                            it.layoutParams = FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END)
                        }
                    }
                } else {
                    service.bubbleView?.badgeText?.visibility = View.GONE
                }
            }
            else -> { // 1
                val hideTask = service.dismissHideTask
                val handler = service.mainHandler
                if (enabled) {
                    service.alwaysVisibleMode = true
                    // Both scheduled tasks are cancelled so nothing fades or moves the bubble
                    // while the mode lasts.
                    handler.removeCallbacks(hideTask)
                    service.delayHandler.removeCallbacks(service.delayedTask)
                    // The position before the move is kept so that disabling can restore it; only
                    // y changes, to dp(80).
                    service.savedX = service.bubbleParams.x
                    service.savedY = service.bubbleParams.y
                    service.bubbleView?.alpha = 1.0f
                    service.animateBubbleScale(true)
                    service.bubbleParams.y = service.dp(80)
                    service.bubbleView?.let {
                        service.windowManager?.updateViewLayout(it, service.bubbleParams)
                    }
                    Log.d("OverLayService", "Always visible bubble mode ENABLED")
                } else {
                    service.alwaysVisibleMode = false
                    // Restores whatever savedX/savedY hold now, and a drag during the mode
                    // overwrites them.
                    service.bubbleParams.x = service.savedX
                    service.bubbleParams.y = service.savedY
                    service.bubbleView?.let {
                        service.windowManager?.updateViewLayout(it, service.bubbleParams)
                    }
                    // The hide task is rescheduled after 500 ms, sooner than the 2 s that a touch
                    // release uses.
                    handler.postDelayed(hideTask, 500)
                    Log.d("OverLayService", "Always visible bubble mode DISABLED")
                }
            }
        }
    }
}
