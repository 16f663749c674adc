/*
 * Before a work chain is enqueued, counts its workers with content-URI triggers and adds the
 * unfinished ones already stored; if the sum passes the configuration's limit it throws, otherwise
 * enqueueing goes on.
 */
package app.closer

import android.os.Build
import androidx.work.Configuration
import androidx.work.impl.WorkContinuationImpl
import app.workmanager.WorkChain
import app.workmanager.WorkManagerImpl

// Stands for WorkManager's checkContentUriTriggerWorkerLimits (EnqueueUtils).
object Closer {
    /**
     * Throws IllegalArgumentException when the chain and the unfinished work already stored would
     * pass the configured limit of workers with content-URI triggers.
     */
    @JvmStatic
    fun checkLimits(workDatabase: WorkManagerImpl.WorkDb, configuration: Configuration, chain: WorkChain) {
        if (Build.VERSION.SDK_INT < 24) return
        val pending = ArrayDeque<WorkContinuationImpl>()
        pending.add(chain.continuation)
        var newCount = 0
        // Walks the chain and every parent continuation, last-added first, counting each work item
        // whose constraints have content-URI triggers.
        while (pending.isNotEmpty()) {
            val current = pending.removeLast()
            newCount += current.work.count { it.workSpec.constraints.hasContentUriTriggers() }
            current.parents?.let { pending.addAll(it) }
        }
        // A chain without such workers skips the database query.
        if (newCount == 0) return
        val alreadyEnqueued = workDatabase.database.workSpecDao().countNonFinishedContentUriTriggerWorkers()
        val limit = configuration.contentUriTriggerWorkersLimit
        // E.g. limit 8 with 6 already enqueued: 2 new pass (sum 8), 3 new throw (sum 9).
        if (alreadyEnqueued + newCount > limit) {
            throw IllegalArgumentException(
                "Too many workers with contentUriTriggers are enqueued:\n" +
                    "contentUriTrigger workers limit: $limit;\n" +
                    "already enqueued count: $alreadyEnqueued;\n" +
                    "current enqueue operation count: $newCount."
            )
        }
    }
}
