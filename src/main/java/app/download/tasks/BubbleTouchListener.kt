/*
 * Drives the floating bubble of OverlayService from touch events. A press brightens and scales the
 * bubble and schedules a delayed DispatchingRunnable. A drag past 10 px moves the bubble window
 * and shows the dismiss target. A release then closes the service over the dismiss target, snaps
 * the bubble to the nearer side edge, or, on a plain tap, opens InvisibleActivity. All position
 * and mode state lives on the service and in pressState, and the press branch must run first
 * because it records the start coordinates that move and release use.
 */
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

class BubbleTouchListener(
    private val service: OverlayService,
    private val pressState: BubbleState
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Falls back to 0 when the window manager or its display is null.
        val screenWidth = service.windowManager?.getDefaultDisplay()?.getWidth() ?: 0
        val screenHeight = service.windowManager?.getDefaultDisplay()?.getHeight() ?: 0
        val action = event.action
        val handler = service.mainHandler
        val hideTask = service.dismissHideTask

        when (action) {
            // Actions are compared as raw ints, where 0, 1 and 2 are MotionEvent's down, up and
            // move; any other action returns false, so the view does not consume it.
            0 -> { // ACTION_DOWN
                // While the extra buttons are shown, a press only hides them and records no start
                // point.
                if (service.extraButtonsShown == true) {
                    service.setExtraButtonsVisible(false)
                    return true
                } else {
                    // savedX/savedY and bubbleX/bubbleY both take the position at press time; move
                    // adds the finger delta to bubbleX/bubbleY, so those two must stay the
                    // press-time origin.
                    service.savedX = service.bubbleParams.x
                    service.savedY = service.bubbleParams.y
                    service.bubbleX = service.bubbleParams.x
                    service.bubbleY = service.bubbleParams.y
                    service.touchStartX = event.rawX
                    service.touchStartY = event.rawY
                    // extraButtonsHidden acts as the drag flag here: it is cleared on press, set
                    // by a move past the threshold, and read on release to choose between ending a
                    // drag and handling a tap.
                    service.extraButtonsHidden = false
                    pressState.clicked = false
                    // Cancels a pending hide so the bubble stays opaque while it is touched.
                    handler.removeCallbacks(hideTask)
                    service.bubbleView?.animate()?.alpha(1.0f)?.setDuration(150L)?.start()
                    service.animateBubbleScale(true)
                    // A move past the threshold or a release clears all handler callbacks, so this
                    // runnable runs only if neither happens within 500 ms.
                    handler.postDelayed(DispatchingRunnable(20, service, pressState), 500L)
                    return true
                }
            }
            1 -> { // ACTION_UP
                // Drops the 500 ms runnable and any queued hide before deciding what the release
                // means.
                handler.removeCallbacksAndMessages(null)
                if (service.extraButtonsShown == true) {
                    return true
                }
                if (service.extraButtonsHidden == true) {
                    if (service.isBubbleOverDismiss()) {
                        service.stopSelf()
                        ShareUtils.copyAction.invoke()
                    } else {
                        // Snap the bubble to the nearest screen edge
                        val mid = screenWidth / 2
                        // On a 1080 px wide screen, x = 500 snaps to 0 and x = 600 to the right edge
                        // (1080 less the bubble's width, where the window manager shows it).
                        service.bubbleParams.x = if (service.bubbleParams.x < mid) 0 else screenWidth - (service.bubbleView?.width ?: 0)
                        service.windowManager?.updateViewLayout(service.bubbleView, service.bubbleParams)
                        service.setDismissVisible(false)
                    }
                } else {
                    // pressState.clicked is reset on press; the touch counts as a tap that opens
                    // InvisibleActivity only if it is still false at release.
                    if (!pressState.clicked) {
                        OverlayService.isRunning = false
                        OverlayService.isRunning = MainActivity.isPaused
                        val intent = Intent(service.getApplicationContext(), InvisibleActivity::class.java)
                        intent.addFlags(335544320)
                        service.startActivity(intent)
                    }
                }
                handler.postDelayed(hideTask, 2000L)
                service.extraButtonsHidden = false
                return true
            }
            2 -> { // ACTION_MOVE
                if (service.extraButtonsShown == true) {
                    return true
                }
                // Deltas are taken from the raw screen coordinates at press, not from the previous
                // move, so each move sets an absolute position.
                val deltaX = (event.rawX - service.touchStartX).toInt()
                val deltaY = (event.rawY - service.touchStartY).toInt()

                // Both deltas must stay within 10 px for the touch to count as a tap: a press at
                // rawX 300 moved to 315 gives deltaX 15, so a bubble that started at x 0 moves to
                // 15.
                if (abs(deltaX) > 10 || abs(deltaY) > 10) {
                    service.extraButtonsHidden = true
                    handler.removeCallbacksAndMessages(null)
                    service.setDismissVisible(true)
                    service.bubbleParams.x = service.bubbleX + deltaX
                    service.bubbleParams.y = service.bubbleY + deltaY
                    service.savedX = service.bubbleParams.x
                    service.savedY = service.bubbleParams.y
                    service.windowManager?.updateViewLayout(service.bubbleView, service.bubbleParams)

                    if (service.isBubbleOverDismiss() == true) {
                        // The vibration fires only while dragging is false, so it fires once on
                        // entry; the alphas then show whether the bubble is over the dismiss
                        // target.
                        if (service.dragging == false) {
                            service.vibrate(10L)
                            service.dragging = true
                        }
                        service.dismissView?.alpha = 1.0f
                        service.bubbleView?.alpha = 0.6f
                    } else {
                        service.dismissView?.alpha = 0.7f
                        service.bubbleView?.alpha = 0.9f
                    }
                }
                return true
            }
            else -> return false
        }
    }
}
