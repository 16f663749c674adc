/*
 * Names each new thread from a counter that starts at 1, so a pool named "launch" gets
 * FileDownloader-launch-1, then -2. The counter is atomic, so concurrent calls never share a
 * number.
 */
package app.fetch

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Thread factory of a FileDownloader pool: threads named "FileDownloader-<pool>-<n>". */
class FileDownloadThreadFactory(poolName: String) : ThreadFactory {
    private val prefix = "FileDownloader-$poolName-"
    private val count = AtomicInteger(1)
    /**
     * The group comes from the thread that constructs the factory, and every thread it makes joins
     * that group.
     */
    private val group: ThreadGroup = Thread.currentThread().threadGroup

    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(group, runnable, prefix + count.getAndIncrement(), 0)
        // New threads inherit daemon status and priority from the creating thread, so both are
        // reset here.
        if (thread.isDaemon) thread.isDaemon = false
        if (thread.priority != Thread.NORM_PRIORITY) thread.priority = Thread.NORM_PRIORITY
        return thread
    }
}
