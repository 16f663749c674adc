/*
 * Runs one file download's notification as a WorkManager foreground job. It reads the download id,
 * path and post metadata from the input data, shows a custom progress notification, then polls
 * FileDownloader every 500 ms until a status value ends the loop. Status -1 posts a failure
 * notice. A final status of -3 or 4 starts a status-update task, a media index job and a
 * completion notice, then asks the media scanner to index the file. builder and mRemoteViews are
 * shared across doWork's steps, and the only value returned is success.
 */
package com.solrinia.instagramdownloader.services

import app.fetch.AppContextHolder
import com.liulishuo.filedownloader.FileDownloadServiceProxy
import com.liulishuo.filedownloader.FileDownloadList
import app.fetch.MarkerFileCache
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaScannerConnection
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.download.tasks.HistoryRecordAction
import app.download.tasks.MediaIndexCoroutine
import app.download.tasks.DownloadStatusUpdateTask
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Takes the platform context as a constructor property so that intents and PendingIntents are
 * built from it, while notification builders use applicationContext.
 */
class NotificationWorkerClass(
    private val context: Context,
    params: WorkerParameters
) :
    CoroutineWorker(
        context,
        params
    ) {
    /**
     * Fixed id used only for the failure notice, so a later failure notice replaces an earlier one
     * still on screen.
     */
    private val notificationID = 1299
    /**
     * Nullable, and every use goes through ?., so with no manager the channel setup and progress
     * updates are skipped without error.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    private lateinit var builder: NotificationCompat.Builder
    /**
     * builder keeps this same instance as its content view, so the loop changes it in place and
     * then rebuilds the notification to show the new bar and text.
     */
    private lateinit var mRemoteViews: RemoteViews


    override suspend fun doWork(): Result {
        // Must run before any FileDownloader.getImpl() call in the loop below.
        FileDownloader.setup(applicationContext)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when absent, so later workers reuse the first one's
            // settings.
            if (notificationManager?.getNotificationChannel(
                    "IG_Downloader"
                )
                == null
            ) {
                val channel = NotificationChannel(
                    "IG_Downloader",
                    "Hot Videos Download",
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.description = "Hot Videos Download"
                notificationManager?.createNotificationChannel(channel)
            }
        }

        val filePath = inputData.getString("path")
        val postURL = inputData.getString("url")
        val webpageURL = inputData.getString("post_url")
        val fileName = inputData.getString("filename")
        val isVideo = inputData.getBoolean("isVideo", false)
        // Derived from the work request's UUID and reused for notify, setForeground and the final
        // cancel, so all three target the same notification.
        val foregroundId: Int = id.hashCode()
        val profileName = inputData.getString("profile_name")
        val profileId = inputData.getString("profile_id")
        val postId = inputData.getString("post_id")
        val profilePic = inputData.getString("profile_pic")
        val postCaption = inputData.getString("post_caption")
        val thumbnail = inputData.getString("thumbnail")
        val fileId = inputData.getString("downloadId")
        val isfromnotify = inputData.getBoolean("in_coming_from_service", false)

        val packageName = applicationContext.packageName
        mRemoteViews = RemoteViews(
            packageName,
            R.layout.custom_notification_layout
        )
        mRemoteViews.setTextViewText(R.id.fileName, fileName)
        mRemoteViews.setTextViewText(
            R.id.downloadPercetage, "Downloading Video..."
        )
        // The bar stays indeterminate until the loop sees nonzero progress and total.
        mRemoteViews.setProgressBar(R.id.myProgressBar, 100, 0, true)

        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("isfromnotify", true)
        // The request code is a random draw from 10..898; with FLAG_ONE_SHOT the intent can be
        // used once.
        val pendingIntent = PendingIntent.getActivity(
            context,
            (10..898).random(), intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        builder = NotificationCompat.Builder(applicationContext, "IG_Downloader")
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setSmallIcon(R.drawable.notification_icon)

        builder.apply {
            builder.setColor(
                ContextCompat.getColor(
                    applicationContext,
                    2131099708
                )
            )
        }
        builder.setCustomContentView(mRemoteViews)
        builder.setOnlyAlertOnce(true)
        builder.setContentIntent(pendingIntent)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setAutoCancel(true)

        // Posts the notification right away, before setForeground supplies it again under the same
        // id.
        notificationManager?.notify(
            foregroundId, builder.build()
        )

        // On API 33+ the foreground service type is passed explicitly; older versions use the
        // two-argument form.
        val foregroundInfo: ForegroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ForegroundInfo(
                foregroundId,
                builder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(
                foregroundId,
                builder.build()
            )
        }

        setForeground(foregroundInfo)

        // Waits 500 ms before the first status read.
        delay(500)
        while (true) {
            // downloadId must be present and numeric, otherwise the conversion throws before any
            // polling is done.
            val downloadStatus: Int = FileDownloader.getImpl().getStatus(fileId?.toInt()!!, filePath).toInt()
            val progress: Long = FileDownloader.getImpl().getSoFar(fileId.toInt())
            val total: Long = FileDownloader.getImpl().getTotal(fileId.toInt())

            val finished: Boolean = when (downloadStatus) {
                // statuses that end the polling loop
                5, -2, -3, 0 ->
                    true
                -1 -> {
                    // fileName may be null here, and toString() then shows the text "null" in the
                    // notice.
                    val simpleFileName = fileName.toString()
                    val pendingIntent1 = PendingIntent.getActivity(context, (10..898).random(), intent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )
                    val notificationBuilder =
                        NotificationCompat.Builder(applicationContext, "IG_Downloader")
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    notificationBuilder.setSmallIcon(R.drawable.failed_notification_icon)
                    notificationBuilder.apply {
                        notificationBuilder.setColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.redLight
                            )
                        )
                    }
                    notificationBuilder.setContentIntent(pendingIntent1)
                    notificationBuilder.setContentTitle("Failed to Download.")
                    notificationBuilder.setAutoCancel(true)
                    notificationBuilder.setOnlyAlertOnce(true)
                    notificationBuilder.setContentText(simpleFileName)

                    // Goes through NotificationManagerCompat instead of the nullable manager
                    // field, so this notice does not depend on that field.
                    NotificationManagerCompat.from(applicationContext).notify(
                        notificationID,
                        notificationBuilder.build()
                    )

                    // Ends polling; the post-loop status check then runs with whatever status the
                    // lookup returns.
                    true
                }
                else -> {
                    // Skips the update while either value is zero, which leaves the indeterminate
                    // bar showing.
                    if (progress != 0L && total != 0L) {
                        // Example: 512 of 2048 bytes gives 25.0, so percent is 25.
                        val result: Double =
                            (progress.toDouble() / total) * 100
                        val percent = result.toInt()
                        // At 100% the bar is left as is: the completion notice is posted once, after
                        // the loop, when the status is terminal.
                        if (percent < 100) {
                            // The bar's maximum is the byte total and its position is the bytes so
                            // far, not the percentage.
                            mRemoteViews.setProgressBar(
                                R.id.myProgressBar,
                                total.toInt(),
                                progress.toInt(),
                                false
                            )
                            // Uses integer division: 512 * 100 / 2048 gives the text "25%
                            // Completed".
                            mRemoteViews.setTextViewText(
                                R.id.downloadPercetage,
                                ((progress * 100) / total).toString() + "% Completed"
                            )
                            notificationManager?.notify(
                                foregroundId, builder.build()
                            )
                        }
                    }
                    // A non-terminal status leads to another 500 ms wait and a fresh poll.
                    false
                }

            }
            if (finished) {
                break
            } else {
                delay(500)
            }

        }
        // A short pause after the loop before the final status is read.
        delay(500)

        // The final status comes from the running task when one exists. Otherwise it falls back to
        // the service handler's lookup for the same id.
        FileDownloadList.getImpl().get(fileId?.toInt()!!).let {
            // Whichever source is used, the value is converted to Int so it can be compared with
            // the same numbers the loop uses.
            var mediaStatus = if (it == null) {
                FileDownloadServiceProxy.getImpl().getStatus(fileId.toInt()).toInt()
            } else {
                it.origin.status.toInt()
            }
            // treat an existing file as completed when the status is unknown
            if (filePath != null && mediaStatus == 0) {
                // The exists() result is cached in MarkerFileCache.markerFileExists on the first call, so later workers
                // reuse it.
                if (AppContextHolder.context.run {
                        // Only the first check in the process touches the file system; the stored
                        // Boolean answers every later call.
                        if (MarkerFileCache.markerFileExists == null) {
                            MarkerFileCache.markerFileExists = MarkerFileCache.getMarkerFile(this).exists()
                        }
                        MarkerFileCache.markerFileExists
                    } == true && File(filePath).exists()
                ) {
                    // Promotes the status so the completion branch below runs for a file already
                    // on disk.
                    mediaStatus = -3
                }
            }
            // Any other final status skips the status update, completion notice and media scan.
            if (mediaStatus == -3 || mediaStatus == 4) {
                try {
                    // Runs on its own scope and is not awaited, so doWork continues while the
                    // update proceeds.
                    CoroutineScope(Dispatchers.IO).launch {
                        DownloadStatusUpdateTask(
                            applicationContext,
                            fileId,
                            mediaStatus.toByte()
                        ).run()
                    }
                    // The same timestamp goes into the tap intent extra and into the history
                    // record, which links the two.
                    val timeInMillis = System.currentTimeMillis().toString()
                    showDownloadCompleteNotification(
                        applicationContext,
                        filename = fileName.toString(),
                        fileId,
                        timeInMillis, HistoryRecordAction(
                            isfromnotifyComplete = isfromnotify,
                            timeInMillis = timeInMillis,
                            profileId = profileId,
                            postId = postId,
                            profilePic = profilePic,
                            profileName = profileName,
                            postUrl = postURL,
                            postPageUrl = webpageURL,
                            thumbnail = thumbnail,
                            fileId = fileId,
                            isVideo = isVideo,
                            filePath = filePath,
                            postCaption = postCaption,
                            notificationID = 1
                        )
                    )
                    // Stamps the file with the current time, so a list sorted by date shows it as
                    // the newest.
                    File(filePath.toString()).setLastModified(System.currentTimeMillis())
                } catch (e: Exception) {
                }
                try {
                    // Passes null MIME types so the scanner infers them; the completion callback
                    // ignores both arguments.
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf(filePath.toString()),
                        null
                    ) {_ , _ ->
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        try {
            // Removes only the progress notification; the failure and completion notices use other
            // ids and stay visible.
            notificationManager?.cancel(foregroundId)
        } catch (e: Exception) {
        }
        return Result.success()
    }

    /**
     * Starts the media index job and posts a "Download Complete." notice;
     * handleCompletedNotificationTap is passed only to that job.
     */
    fun showDownloadCompleteNotification(
        context: Context,
        filename: String,
        fid: String,
        time: String,
        handleCompletedNotificationTap: () -> Unit
    ) {
        // Fire-and-forget: the notice below is posted without waiting for the index job.
        CoroutineScope(Dispatchers.IO).launch {
            // The frame has no suspension point, so its body runs to the end here.
            MediaIndexCoroutine(
                this@NotificationWorkerClass,
                fid,
                handleCompletedNotificationTap,
                null
            ).invokeSuspend(Unit)

        }
        val intent = Intent(
            context,
            MainActivity::class.java
        ).setFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // The extra carries the timestamp string, not a Boolean, unlike the progress
        // notification's isfromnotify extra.
        intent.putExtra("isfromnotifyComplete", time)

        // Serves only as the PendingIntent request code; the notification id is a separate random
        // draw below.
        val notifyID = (10..898).random()
        val pendingIntent = PendingIntent.getActivity(
            context,
            notifyID,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder =
            NotificationCompat.Builder(
                applicationContext,
                "IG_Downloader"
            )
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        notificationBuilder.setSmallIcon(R.drawable.notification_icon)
        notificationBuilder.apply {
            notificationBuilder.setColor(ContextCompat.getColor(applicationContext, R.color.lightGreen))
        }
        notificationBuilder.setContentTitle("Download Complete.")
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setContentText(filename)
        val build = notificationBuilder.build()
        // The id is drawn at random from 10..898, so completion notices normally stack, but two
        // equal draws make the later one replace the earlier.
        NotificationManagerCompat.from(context).notify((10..898).random(), build)
    }
}
