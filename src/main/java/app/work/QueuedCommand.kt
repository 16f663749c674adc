/*
 * Runs one queued command and then hands control back to its executor, so commands run one after
 * another.
 */
package app.work

/**
 * Stands for a serial executor's queued command (mode 1): runs [command], then asks the executor
 * for the next one (its mode-1 scheduleNext takes the lock itself).
 */
class QueuedCommand(
    @JvmField val kind: Int,
    @JvmField val command: Runnable,
    @JvmField val executor: SerialExecutor
) : Runnable {
    override fun run() {
        try {
            command.run()
        } finally {
            // This is in finally so the queue keeps moving even when the command throws; the
            // exception still propagates after scheduleNext.
            executor.scheduleNext()
        }
    }
}
