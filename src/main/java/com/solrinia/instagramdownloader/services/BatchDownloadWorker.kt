package com.solrinia.instagramdownloader.services

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.Data
import app.download.repository.DownloadRepository

/**
 * The batch-download worker (a @HiltWorker: the application component builds it with the
 * download repository). Only its construction is in place so far: the batch download itself is
 * not, so a run ends as a failure with an "error" output rather than a false success.
 */
class BatchDownloadWorker(
    context: Context,
    workerParams: WorkerParameters,
    val dbRepo: DownloadRepository
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        Log.w("BatchDownloadWorker", "batch download is not available in this build")
        return Result.failure(Data.Builder().putString("error", "batch download not available").build())
    }
}
