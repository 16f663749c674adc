/*
 * Runs one of two actions chosen by kind, casting owner and target to the types that kind needs. A
 * mismatched pairing throws ClassCastException only when run is called.
 */
package app.work

import com.solrinia.instagramdownloader.services.OverlayService
import refs.BubbleState

/**
 * Two of the app's Runnables in one class, told apart by kind. kind 20: the floating
 * bubble's long press (owner = OverlayService, target = its BubbleState): the press counts as handled, so
 * the release opens nothing, and the extra buttons open. kind 22 (and others): a SerialExecutor
 * task (owner = the executor, target = the command): runs the command, then lets the executor start the next.
 */
class DispatchingRunnable(
    @JvmField val kind: Int,
    @JvmField val owner: Any,
    @JvmField val target: Any
) : Runnable {
    override fun run() {
        when (kind) {
            20 -> {
                val service = owner as OverlayService
                val state = target as BubbleState
                // The flag is set before the buttons are shown, so it is already true when the
                // bubble's release is handled.
                state.clicked = true
                service.setExtraButtonsVisible(true)
            }
            else -> {
                val executor = owner as SerialExecutor
                try {
                    (target as Runnable).run()
                } finally {
                    // This is in finally so the executor moves to its next task even when the
                    // command throws; without it, the queue would stop. The command's exception
                    // still propagates afterwards.
                    executor.scheduleNext()
                }
            }
        }
    }
}
