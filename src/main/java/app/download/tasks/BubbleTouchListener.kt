package app.download.tasks

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import app.work.DispatchingRunnable
import com.solrinia.instagramdownloader.services.OverlayService
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlin.math.abs
import refs.BubbleState
import app.download.ShareUtils

/**
 * Handles tap, drag and dismiss for the floating bubble. A gesture becomes a drag once it moves
 * more than 10 px on either axis. Otherwise its release is a tap.
 */
class BubbleTouchListener(
    private val s: OverlayService,
    private val refresh: BubbleState
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val s = s
        val w = s.windowManager?.getDefaultDisplay()?.getWidth() ?: 0
        val h = s.windowManager?.getDefaultDisplay()?.getHeight() ?: 0
        val action = event.action
        val handler = s.mainHandler
        val refresh = refresh
        val runnable = s.dismissHideTask

        when (action) {
            // While the extra buttons are open, a touch only closes them and starts no gesture.
            0 -> { // ACTION_DOWN
                if (s.extraButtonsShown == true) {
                    s.setExtraButtonsVisible(false)
                    return true
                } else {
                    // Moves are applied relative to this start position and the raw touch point,
                    // not the view's current position.
                    s.savedX = s.bubbleParams.x
                    s.savedY = s.bubbleParams.y
                    s.bubbleX = s.bubbleParams.x
                    s.bubbleY = s.bubbleParams.y
                    s.touchStartX = event.rawX
                    s.touchStartY = event.rawY
                    s.extraButtonsHidden = false
                    refresh.clicked = false
                    handler.removeCallbacks(runnable)
                    s.bubbleView?.animate()?.alpha(1.0f)?.setDuration(150L)?.start()
                    s.animateBubbleScale(true)
                    // Any release or drag clears every handler callback, so this runs only if the
                    // finger stays down, roughly still, for 500 ms.
                    handler.postDelayed(DispatchingRunnable(20, s, refresh), 500L)
                    return true
                }
            }
            1 -> { // ACTION_UP
                // Also cancels the hide task, which is re-posted below.
                handler.removeCallbacksAndMessages(null)
                if (s.extraButtonsShown == true) {
                    return true
                }
                if (s.extraButtonsHidden == true) {
                    if (s.isBubbleOverDismiss()) {
                        s.stopSelf()
                        ShareUtils.copyAction.invoke()
                    } else {
                        // Snap the bubble to the nearest screen edge
                        val mid = w / 2
                        // On a 1080 px wide screen, x = 500 snaps to 0 and x = 600 to the right edge
                        // (1080 less the bubble's width, where the window manager shows it).
                        s.bubbleParams.x = if (s.bubbleParams.x < mid) 0 else w - (s.bubbleView?.width ?: 0)
                        s.windowManager?.updateViewLayout(s.bubbleView, s.bubbleParams)
                        s.setDismissVisible(false)
                    }
                } else {
                    // clicked is reset on every down, so a tap opens InvisibleActivity only if it
                    // was not set meanwhile.
                    if (!refresh.clicked) {
                        OverlayService.isRunning = false
                        OverlayService.isRunning = MainActivity.isPaused
                        val intent = Intent(s.getApplicationContext(), InvisibleActivity::class.java)
                        intent.addFlags(335544320)
                        s.startActivity(intent)
                    }
                }
                // The bubble's hide task runs 2 s after each release.
                handler.postDelayed(runnable, 2000L)
                s.extraButtonsHidden = false
                return true
            }
            2 -> { // ACTION_MOVE
                if (s.extraButtonsShown == true) {
                    return true
                }
                val deltaX = (event.rawX - s.touchStartX).toInt()
                val deltaY = (event.rawY - s.touchStartY).toInt()

                // A 10 px slop lets finger jitter, e.g. deltas of 8 and 9, still count as a tap.
                if (abs(deltaX) > 10 || abs(deltaY) > 10) {
                    s.extraButtonsHidden = true
                    handler.removeCallbacksAndMessages(null)
                    s.setDismissVisible(true)
                    s.bubbleParams.x = s.bubbleX + deltaX
                    s.bubbleParams.y = s.bubbleY + deltaY
                    s.savedX = s.bubbleParams.x
                    s.savedY = s.bubbleParams.y
                    s.windowManager?.updateViewLayout(s.bubbleView, s.bubbleParams)

                    if (s.isBubbleOverDismiss() == true) {
                        // Vibrates only while dragging is false, so entering the dismiss target
                        // buzzes once.
                        if (s.dragging == false) {
                            s.vibrate(10L)
                            s.dragging = true
                        }
                        s.dismissView?.alpha = 1.0f
                        s.bubbleView?.alpha = 0.6f
                    } else {
                        s.dismissView?.alpha = 0.7f
                        s.bubbleView?.alpha = 0.9f
                    }
                }
                return true
            }
            else -> return false
        }
    }
}
