/*
 * The finally block starts the next task even when command throws, so one failing task does not
 * stall the queue. scheduleNext runs while holding the executor's mLock.
 */
package app.tasks

import app.work.SerialExecutor

/**
 * Stands for WorkManager's SerialExecutorImpl.Task: runs [command], then lets the executor start
 * the next queued task (under its lock, as the executor's mode-0 scheduleNext expects).
 */
class QueuedTask(
    @JvmField val kind: Int,
    @JvmField val executor: SerialExecutor,
    @JvmField val command: Runnable
) : Runnable {
    override fun run() {
        try {
            command.run()
        } finally {
            synchronized(executor.mLock) {
                executor.scheduleNext()
            }
        }
    }
}
