/*
 * A WorkManager coroutine worker that runs after a download finishes, records it in the download
 * repository and posts a completion notification. doWork first makes sure the notification channel
 * exists on API 26 and above. It then reads the file and post fields from inputData, and fails if
 * any required key is absent. It saves a download record and a MediaItem keyed by the current time
 * in milliseconds, shows a notification whose tap opens MainActivity with that key, and calls
 * onDownloadRecorded on the main dispatcher. Any exception along the way becomes Result.failure.
 */
package com.solrinia.instagramdownloader.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.download.tasks.onDownloadRecorded
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.media.MediaItem
import app.media.MediaType
import app.download.repository.DownloadRepository

/**
 * WorkManager supplies the two assisted parameters when the work runs, and Hilt injects the
 * repository, so the app has to build workers through a Hilt worker factory.
 */
@HiltWorker
class DownloadCompletionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val dbRepo: DownloadRepository
) : CoroutineWorker(context, workerParams) {

    /**
     * The cast is nullable and every use goes through a safe call, so a missing service only skips
     * channel creation and does not throw.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    fun showNotification(showText: String, uniqueID: String) {
        Log.i("completedwork", "came to show notification with $uniqueID")
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            putExtra("isfromnotifyComplete", uniqueID)
        }
        // Using the id's hash as the request code gives each download its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite another download's extra. Android 12 and later
        // require FLAG_IMMUTABLE or FLAG_MUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, uniqueID.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The channel id must match the one created in doWork, because on API 26 and later a
        // notification posted to a channel that does not exist is not shown. setProgress(0, 0,
        // false) shows no progress bar.
        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, "IG_Downloader")
                .setSmallIcon(R.drawable.ig_download_black)
                .setColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.ig_primary
                    )
                )
                .setContentTitle("Download Completed")
                .setContentIntent(pendingIntent)
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setProgress(0, 0, false)
                .setContentText(showText)
                .setAutoCancel(true)
        val notificationObject = notificationBuilder.build()
        // The notification id is the same hash, so posting again with an equal uniqueID replaces
        // the earlier notification instead of adding a second one.
        NotificationManagerCompat.from(applicationContext)
            .notify(uniqueID.hashCode(), notificationObject)
        Log.i("WorkerTag", "came to show with id ${uniqueID.hashCode()}")
    }

    override suspend fun doWork(): Result {
        Log.i("hjfhfsdf","came in comple")
        // Channel creation runs before any input is read, so the channel exists even when the work
        // later fails. The null check avoids recreating a channel that already exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            if (notificationManager?.getNotificationChannel("IG_Downloader") == null) {
                val channel = NotificationChannel(
                    "IG_Downloader",
                    "IG Downloader",
                    importance
                )
                channel.description = "IG Downloader"
                notificationManager?.createNotificationChannel(channel)
            }
        }
        return try {
            // The Elvis return leaves doWork directly, so nothing is saved and no notification is
            // shown. Keys that may be missing after this point fall back to "" when saved.
            val filePath = inputData.getString("key_path") ?: return Result.failure()
            val isVideo = inputData.getBoolean("key_is_video",false)
            val fileName = inputData.getString("key_filename") ?: return Result.failure()
            val post_username = inputData.getString("key_profile_id") ?: return Result.failure()
            val profile_full_name = inputData.getString("key_profile_name") ?: return Result.failure()
            val post_id = inputData.getString("key_post_id") ?: return Result.failure()
            val img_url = inputData.getString("Url")
            val postCaption = inputData.getString("post_caption")
            val display_image = inputData.getString("display_image")
            val userProfilePicUrl = inputData.getString("key_profile_pic")

            // One timestamp serves as both mediaId and notification key. For example, 5000 gives
            // mediaId "5000" and notification id "5000".hashCode().
            val downloadTimeId = System.currentTimeMillis()

            // Both repository writes finish before the notification is shown, so an exception from
            // either one skips the notification and returns failure.
            dbRepo.saveDownloadRecord( post_username,
                post_id,
                userProfilePicUrl ?: "",
                false,
                post_id,
                img_url ?: "",
                profile_full_name,
                true,
                display_image ?: "")

            Log.i("completedwork","id while saving is $downloadTimeId")
            dbRepo.saveMediaItem(
                MediaItem(
                    mediaId = downloadTimeId.toString(),
                    postId = post_id,
                    mediaUrl = img_url ?: "",
                    mediaType = if (isVideo) MediaType.VIDEO else MediaType.IMAGE,
                    filePath = filePath,
                    ownerName = profile_full_name,
                    ownerProfilePic = userProfilePicUrl ?: "",
                    ownerId = post_username,
                    caption = postCaption ?: "",
                    postUrl = ""
                )
            )

            // The extra passed to MainActivity equals the mediaId that was just saved.
            showNotification(fileName, downloadTimeId.toString())
            delay(100L)
            // Runs the follow-up work on the main thread
            withContext(Dispatchers.Main){
                onDownloadRecorded()
            }
            delay(200L)
            return Result.success()
        }catch (e:Exception){
            Log.i("hjfhfsdf","failure is ${e.message}")
            return Result.failure()
        }
    }

}
