/*
 * Every call passes straight to the delegate. By default that is a cached pool, which reuses idle
 * threads and creates new ones when none are free.
 */
package app.threads

import java.util.concurrent.Executor
import java.util.concurrent.Executors

// Stands for a library's background executor: runs commands on its pool's worker threads.
class BackgroundExecutor(private val delegate: Executor = Executors.newCachedThreadPool()) : Executor {
    override fun execute(command: Runnable) {
        delegate.execute(command)
    }
}
