/*
 * Mutable holder whose two fields stay null until the code that sets up the pool assigns them.
 */
package app.fetch

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor

/** FileDownloader's launcher pool holder (executor [pool], its queue [workQueue]) that ObjectWrapper fills in. */
class LaunchTaskPool {
    @JvmField
    var pool: ThreadPoolExecutor? = null

    @JvmField
    var workQueue: LinkedBlockingQueue<Runnable>? = null
}
