package app.work

import com.solrinia.instagramdownloader.services.OverlayService
import refs.BubbleState

/**
 * Two of the app's Runnables in one class, told apart by kind. kind 20: the floating
 * bubble's long press (a = OverlayService, b = its BubbleState): the press counts as handled, so
 * the release opens nothing, and the extra buttons open. kind 22 (and others): a SerialExecutor
 * task (a = the executor, b = the command): runs the command, then lets the executor start the next.
 */
class DispatchingRunnable(
    @JvmField val kind: Int,
    @JvmField val a: Any,
    @JvmField val b: Any
) : Runnable {
    override fun run() {
        when (kind) {
            20 -> {
                val service = a as OverlayService
                val state = b as BubbleState
                state.clicked = true
                service.setExtraButtonsVisible(true)
            }
            else -> {
                val executor = a as SerialExecutor
                try {
                    (b as Runnable).run()
                } finally {
                    executor.scheduleNext()
                }
            }
        }
    }
}
