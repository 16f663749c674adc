/*
 * Runs one media download as a WorkManager job: it starts the transfer through
 * DownloadTaskBuilder, links the returned download id to the post id in the repository, promotes
 * itself to a foreground worker and then polls the download status every 800 ms, publishing
 * progress data and refreshing a progress notification. Each status read tries the in-memory
 * FileDownloadList entry first and FileDownloadServiceProxy otherwise, and a status of 0 becomes
 * -3 when the cached marker-file flag is true and the target file exists. After polling it saves a
 * download record unless the download failed, pauses, reads the status again and then finishes
 * through notifyCompletion, hands off to PendingDownloadTask, or fails the work.
 */
package com.solrinia.instagramdownloader.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaScannerConnection
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.download.AppPreferences
import app.download.FileUtils
import app.download.ShareUtils
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.FileDownloadServiceProxy
import com.liulishuo.filedownloader.FileDownloadList
import app.fetch.DownloadTaskBuilder
import app.fetch.DownloadFileUtils
import app.media.PostDownloadIds
import app.download.repository.DownloadRepository
import app.download.tasks.ForegroundNotificationTask
import app.download.tasks.MediaScanCompletedListener
import app.download.tasks.PendingDownloadTask
import app.download.tasks.SaveDownloadTask
import refs.ValueRef
import app.fetch.AppContextHolder
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Worker that starts one download, records its id, then polls its status as a foreground worker.
 * Once the download settles it either posts a completion notification or hands off to
 * PendingDownloadTask; a download that ends in an error fails the work.
 */
class DownloaderWorkerr(
    context: Context,
    workerParams: WorkerParameters,
    val dbRepo: DownloadRepository
) : CoroutineWorker(context, workerParams) {
    /**
     * Nullable cast: if the service cannot be obtained, every notification call below is skipped
     * through ?. instead of throwing.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    lateinit var builder: NotificationCompat.Builder
    private val logTag = "DownloadWorker"
    /**
     * Must run before any notification is built with the "IG_Downloader" channel id, which is why
     * doWork calls it first; below API 26 there are no channels and nothing is done, and the
     * channel is created only when it is missing.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        if (notificationManager?.getNotificationChannel("IG_Downloader") == null) {
            val channel = NotificationChannel(
                "IG_Downloader", "IG Downloader", NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "IG Downloader"
            notificationManager?.createNotificationChannel(channel)
        }
    }


    /**
     * Returns failure when a step inside the try throws or when the download ends in -1, and
     * success otherwise; start() sits before the try, so an exception from it is not caught by the
     * handler below.
     */
    override suspend fun doWork(): Result {
        Log.i("worker_status", "Came in worker")
        delay(400L)

        FileDownloader.setup(applicationContext)
        createNotificationChannel()
        val destinationPath = inputData.getString("path")
        val fileUrl = inputData.getString("Url")
        val postUrl = inputData.getString("post_url")
        val fileName = inputData.getString("filename")
        val isVideo = inputData.getBoolean("isVideo", false)
        // The progress notification id is derived from this work request's UUID, so every pass
        // updates the same notification in place and the same id is cancelled at the end.
        val notificationId = id.hashCode()
        val profileInfo = inputData.getString("profile_name")
        val profileId = inputData.getString("profile_id")
        val postId = inputData.getString("post_id")
        val postLink = inputData.getString("post_url")
        val profilePic = inputData.getString("profile_pic")
        val caption = inputData.getString("post_caption")
        val thumbnail = inputData.getString("thumbnail")


        val download = DownloadTaskBuilder(fileUrl)
        download.setPath(destinationPath)
        download.setFileName(fileName)
        val downloadId: Int = download.start()
        // Set when the download ends in an error (-1): nothing is saved and the work fails.
        var failed = false


        try {
            // Links the download id to the post in the database; a missing post id is stored as an
            // empty string.
            val postDownloadId = PostDownloadIds(downloadId.toString(), postId ?: "")
            delay(200L)
            dbRepo.postIdsDao.insert(postDownloadId)

            // Set up on the main thread; holds the tap action of the progress notification
            val pendingIntentRef = ValueRef()
            withContext(Dispatchers.Main) {
                ForegroundNotificationTask(this@DownloaderWorkerr, pendingIntentRef).run()
            }

            // builder is lateinit and is first read here, before the polling loop assigns it, so
            // it must already hold a value at this point; an unassigned read throws, lands in the
            // catch below and fails the work. Only API 33 and up pass the data-sync service type.
            val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ForegroundInfo(notificationId, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                ForegroundInfo(notificationId, builder.build())
            }
            setForeground(foregroundInfo)

            Log.i(logTag, "71")
            val beforeTask = FileDownloadList.getImpl().get(downloadId)
            // Prefers the in-memory task entry and falls back to asking the service handler.
            var beforeStatus: Byte = if (beforeTask == null) {
                FileDownloadServiceProxy.getImpl().getStatus(downloadId)
            } else {
                beforeTask.origin.status
            }
            // Status 0 with the file already on disk counts as completed (-3)
            if (destinationPath != null && beforeStatus.toInt() == 0) {
                val appContext = AppContextHolder.context
                // The marker-file flag lives in DownloadFileUtils and is looked up on disk only
                // while it is null; once it is set, this check and later ones reuse the stored
                // result.
                if (DownloadFileUtils.markerFileExists == null) {
                    DownloadFileUtils.markerFileExists = DownloadFileUtils.getMarkerFile(appContext).exists()
                }
                // Example: status 0, flag true and a file present at destinationPath gives -3;
                // with the flag false or the file missing the status stays 0, which still ends
                // polling below.
                if (DownloadFileUtils.markerFileExists == true && File(destinationPath).exists()) {
                    beforeStatus = -3
                }
            }
            Log.i("worker_status", "before status inside worker is $beforeStatus")

            var finished = false
            while (!finished) {
                // Each pass waits 800 ms, reads status and byte counts with the same fallback,
                // publishes progress and reposts the notification.
                delay(800L)

                val runningTask = FileDownloadList.getImpl().get(downloadId)
                var status: Byte = if (runningTask == null) {
                    FileDownloadServiceProxy.getImpl().getStatus(downloadId)
                } else {
                    runningTask.origin.status
                }
                if (destinationPath != null && status.toInt() == 0) {
                    val appContext = AppContextHolder.context
                    if (DownloadFileUtils.markerFileExists == null) {
                        DownloadFileUtils.markerFileExists = DownloadFileUtils.getMarkerFile(appContext).exists()
                    }
                    if (DownloadFileUtils.markerFileExists == true && File(destinationPath).exists()) {
                        status = -3
                    }
                }
                Log.i("parse_dialog", "id is $downloadId and path is $destinationPath")
                Log.i("worker_status", "status inside worker is $status and  $downloadId")

                // On -1 the post id is flagged in AppPreferences, an error flag is published as
                // progress and the loop is left at once, so no notification is posted for that
                // pass.
                if (status.toString() == "-1") {
                    if (postId != null) {
                        AppPreferences.setBooleanPref(postId, true)
                    }
                    setProgress(workDataOf("error" to true))
                    failed = true
                    break
                }

                // Published on every non-error pass, so observers read false until an error
                // occurs.
                setProgress(workDataOf("error" to false))

                // Codes 10, 11, 1 and 6 choose one notification text; every other code chooses the
                // other one.
                val message = if (listOf("10", "11", "1", "6").contains(status.toString())) {
                    applicationContext.resources.getString(2132017762)
                } else {
                    applicationContext.resources.getString(2132017302)
                }
                val downloadTasks = FileDownloadList.getImpl()
                val progressTask = downloadTasks.get(downloadId)
                val downloaded: Long = if (progressTask == null) {
                    FileDownloadServiceProxy.getImpl().getSofar(downloadId)
                } else {
                    progressTask.origin.largeFileSoFarBytes
                }
                val totalTask = downloadTasks.get(downloadId)
                val total: Long = if (totalTask == null) {
                    FileDownloadServiceProxy.getImpl().getTotal(downloadId)
                } else {
                    totalTask.origin.largeFileTotalBytes
                }

                val code = status.toInt()
                // Codes 5, -2, -3 and 0 end polling after this pass (-1 never reaches this point);
                // any other code, for example 3, publishes downloaded, total and status and keeps
                // looping. On the last pass no progress data is published, but the notification
                // below is still refreshed once.
                if (code != -1 && code != 5 && code != -2 && code != -3 && code != 0) {
                    Log.i("parse_dialog", "cdadasd0")
                    setProgress(
                        workDataOf(
                            "downloaded" to downloaded,
                            "total" to total,
                            "status" to status.toString()
                        )
                    )
                } else {
                    Log.i("parse_dialog", "cdadasd0 with $status")
                    finished = true
                }

                // A fresh builder is made on every pass and stored in builder, so notifyCompletion
                // later edits the builder from the last pass, with its channel and colour.
                val progressBuilder = NotificationCompat.Builder(applicationContext, "IG_Downloader")
                progressBuilder.setOngoing(true)
                progressBuilder.setOnlyAlertOnce(true)
                progressBuilder.setColor(ContextCompat.getColor(applicationContext, 2131099708))
                // destinationPath.toString() turns a null path into the text "null", which then
                // becomes the title.
                progressBuilder.setContentTitle(File(destinationPath.toString()).name)
                progressBuilder.setContentIntent(pendingIntentRef.value as PendingIntent?)
                progressBuilder.setContentText(message)
                progressBuilder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(FileUtils.formatBytes(downloaded) + "/" + FileUtils.formatBytes(total))
                )
                // Byte counts serve as max and current value: for example, 5 MB downloaded of 20
                // MB shows a quarter-full bar.
                progressBuilder.setProgress(total.toInt(), downloaded.toInt(), false)
                builder = progressBuilder
                notificationManager?.notify(notificationId, progressBuilder.build())
            }

            // Status is read again after the loop, with the same marker-file rule, before the
            // record is saved (not for a failed download). Null inputs are stored as empty strings.
            val outTask = FileDownloadList.getImpl().get(downloadId)
            var outStatus: Byte = if (outTask == null) {
                FileDownloadServiceProxy.getImpl().getStatus(downloadId)
            } else {
                outTask.origin.status
            }
            if (destinationPath != null && outStatus.toInt() == 0) {
                val appContext = AppContextHolder.context
                if (DownloadFileUtils.markerFileExists == null) {
                    DownloadFileUtils.markerFileExists = DownloadFileUtils.getMarkerFile(appContext).exists()
                }
                if (DownloadFileUtils.markerFileExists == true && File(destinationPath).exists()) {
                    outStatus = -3
                }
            }
            Log.i("worker_status", "out status inside worker is $outStatus adn id is $downloadId")
            if (!failed) dbRepo.saveDownloadRecord(
                profileId ?: "",
                postId ?: "",
                profilePic ?: "",
                false,
                downloadId.toString(),
                postLink ?: "",
                profileInfo ?: "",
                false,
                thumbnail ?: ""
            )
        } catch (e: Exception) {
            // Any exception in the try returns failure at once, skipping the final status read and
            // the notification cancel below.
            e.printStackTrace()
            Log.i("worker_status", "exception in work $Unit")
            e.printStackTrace()
            return Result.failure()
        }

        // After a 1 s pause the status is read once more; this value, not the one that ended the
        // loop, chooses the outcome below.
        delay(1000L)
        val finalTask = FileDownloadList.getImpl().get(downloadId)
        var finalStatus: Byte = if (finalTask == null) {
            FileDownloadServiceProxy.getImpl().getStatus(downloadId)
        } else {
            finalTask.origin.status
        }
        if (destinationPath != null && finalStatus.toInt() == 0) {
            val appContext = AppContextHolder.context
            if (DownloadFileUtils.markerFileExists == null) {
                DownloadFileUtils.markerFileExists = DownloadFileUtils.getMarkerFile(appContext).exists()
            }
            if (DownloadFileUtils.markerFileExists == true && File(destinationPath).exists()) {
                finalStatus = -3
            }
        }
        Log.i("worker_status", "finalStatus status inside worker is $finalStatus and id is $downloadId")
        try {
            // Removes the progress notification; the completion notification posted later uses a
            // different id.
            notificationManager?.cancel(notificationId)
        } catch (e: Exception) {
            Log.i(logTag, "exception in clearing the notification ${e.message}")
        }
        // A -1 exit still reaches this point, so the progress notification is removed before the
        // work is marked failed.
        if (failed) return Result.failure()

        // -3, 4, -2 and 0 lead to the completion path; an error (-1, already reported as progress
        // "error") does not. Any other final status goes to PendingDownloadTask on the main thread.
        if (listOf("-3", "4", "-2", "0").contains(finalStatus.toString())) {
            Log.i("worker_status", "asdasd")
            notifyCompletion(
                fileUrl,
                fileName,
                destinationPath,
                isVideo,
                downloadId.toString(),
                profileId ?: "",
                postId ?: "",
                profileInfo ?: "",
                destinationPath ?: "r23423432",
                profilePic ?: "",
                caption ?: "",
                postUrl ?: "",
                thumbnail ?: ""
            )
        } else {
            // Example: a loop that stopped on 5 and still reads 5 here takes this branch, so the
            // work succeeds without a completion notification.
            withContext(Dispatchers.Main) {
                PendingDownloadTask().run()
            }
        }

        return Result.success()
    }

    /**
     * Reached only from doWork's completion branch, after polling has assigned builder; fileName
     * and filePath may be null and become the text "null" through toString().
     */
    suspend fun notifyCompletion(fileUrl: String?, fileName: String?, filePath: String?, isVideo: Boolean, downloadId: String, profileId: String, postId: String, profileName: String, savedPath: String, profilePic: String, caption: String, postUrl: String, thumbnail: String) {

        Log.i("worker_status", "323")
        Log.i(logTag, "came in completetion")
        // SaveDownloadTask receives this holder, and its value, read afterwards, becomes the post
        // id in the tap intent; it starts as "", which is what remains if the task does not set
        // it.
        val reference = ValueRef(0)
        reference.value = ""
        // Runs on the IO dispatcher and withContext returns only after run() returns, so the
        // holder is read after the task has run.
        withContext(Dispatchers.IO) {
            SaveDownloadTask(this@DownloaderWorkerr, profileId, postId, profilePic, downloadId, postUrl, profileName, thumbnail, reference, fileUrl, isVideo, savedPath, caption).run()
        }
        Log.i("worker_status", "ccall back fethin")
        // Shared counter in ShareUtils, raised once for each download that reaches completion.
        ShareUtils.pendingCount++
        ShareUtils.openAction()
        ShareUtils.cancelAction()
        isItFinished = true
        val newPostId = reference.value as String?
        if (isItFinished) {
            isItFinished = false
            val fileNameText = fileName.toString()
            val filePathText = filePath.toString()
            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.putExtra("isfromnotifyComplete", newPostId)
            // The request code is the post id's hash, or 0 for a null id; with FLAG_UPDATE_CURRENT
            // a PendingIntent with the same request code gets this intent's extra, and
            // FLAG_IMMUTABLE is required when targeting API 31 or later.
            val fallbackActivity: PendingIntent =
                PendingIntent.getActivity(
                    applicationContext,
                    newPostId.hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            builder.setContentTitle(applicationContext.getString(2132017291))
            builder.setContentText(fileNameText)
            builder.setProgress(0, 0, false)
            builder.setSmallIcon(2131231527)

            // Removes any actions and the byte-count big-text style left from the progress passes,
            // so only the title, the file name and the tap intent remain.
            builder.clearActions()
            builder.setContentTitle(applicationContext.getString(2132017291))
            builder.setContentText(fileNameText)
            builder.setStyle(null)
            builder.setContentIntent(fallbackActivity)
            builder.setProgress(0, 0, false)
            builder.setAutoCancel(true)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            val notification: Notification = builder.build()
            // Random id in 1000..2343 inclusive, separate from notificationId, which doWork has
            // already cancelled, so this completion notice is not replaced by the progress
            // notification.
            val completionNotificationId = (1000..2343).random()
            notificationManager?.notify(completionNotificationId, notification)
            try {
                // Asks the media scanner to index the saved file; an exception is only printed and
                // does not stop completion.
                MediaScannerConnection.scanFile(
                    applicationContext,
                    arrayOf<String>(filePathText),
                    null,
                    MediaScanCompletedListener()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Stamps the file with the current time; with a null filePath this targets a file named
        // "null", and setLastModified returns false rather than throwing if it does not exist.
        File(filePath.toString()).setLastModified(System.currentTimeMillis())
        delay(500L)
    }

    /** Per worker, so a completion on another thread cannot reset it before this one checks it. */
    var isItFinished: Boolean = false
}
