/*
 * Runs a coroutine worker that polls WorkManager once a second for the per-file download works,
 * found by tag. The blocking get() runs on the IO dispatcher. It returns success with a tally as
 * soon as every such work is finished. It returns failure when it is stopped or the time limit
 * passes first. The tally covers every work WorkManager still reports under that tag, including
 * ones finished earlier.
 */
package com.solrinia.instagramdownloader.services

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.download.repository.DownloadRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The batch-download worker (a @HiltWorker: the application component builds it with the
 * download repository), enqueued when the batch preview starts a download. Each file is
 * downloaded by its own DownloaderWorkerr work; this one waits until none of those is left
 * unfinished (at most [MAX_WAIT_MS]) and ends with their tally: "succeeded" and "failed".
 */
class BatchDownloadWorker(
    context: Context,
    workerParams: WorkerParameters,
    val dbRepo: DownloadRepository
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val manager = WorkManager.getInstance(applicationContext)
        val end = System.currentTimeMillis() + MAX_WAIT_MS
        // Checking isStopped lets a cancelled worker leave within one poll. Both stop and timeout
        // fall through to the failure result.
        while (!isStopped && System.currentTimeMillis() < end) {
            // WorkManager tags every work with its worker class name.
            val works = withContext(Dispatchers.IO) { manager.getWorkInfosByTag(DownloaderWorkerr::class.java.name).get() }
            // all() is true on an empty list, so with no tagged works the worker succeeds at once
            // with 0 succeeded and 0 failed.
            if (works.all { it.state.isFinished }) {
                // Failed and cancelled works both count as failed. For example, 3 works with 2
                // SUCCEEDED and 1 CANCELLED give succeeded 2 and failed 1.
                val succeeded = works.count { it.state == WorkInfo.State.SUCCEEDED }
                Log.i("BatchDownloadWorker", "batch files done: $succeeded of ${works.size}")
                return Result.success(workDataOf("succeeded" to succeeded, "failed" to works.size - succeeded))
            }
            delay(POLL_MS)
        }
        return Result.failure(workDataOf("error" to "batch files still running"))
    }

    private companion object {
        const val POLL_MS = 1000L
        /**
         * 10 × 60 × 1000 = 600,000 ms, so at most about 600 polls.
         */
        const val MAX_WAIT_MS = 10 * 60 * 1000L
    }
}
