/*
 * Resumes an Instagram post's download by fetching only the media URLs that are not yet stored for
 * it. For each missing URL it picks a jpg or mp4 name, starts a DownloadRequest, writes a
 * downloading record on the IO dispatcher and enqueues a NotificationWorkerClass job named after
 * the file path. The request id links the database record and the worker input.
 */
package app.downloads.jobs

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.download.FileUtils
import app.download.tasks.InitDatabaseInsertTask
import app.fetch.DownloadRequest
import com.liulishuo.filedownloader.FileDownloader
import app.media.DownloadingFile
import com.solrinia.instagramdownloader.app.MyApplication
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.services.NotificationWorkerClass
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ResumeDownloadsTask(
    private val fragment: DownloadsFragment,
    private val downloadedItem: DownloadedItem,
    private val activity: FragmentActivity
) {
    suspend fun run() {
        val postViewModel = fragment.viewModel
        val postId = downloadedItem.originalPostId
        val allUrls = postViewModel.findPostUrls(postId).mediaItems
        val alreadyDownloadedUrls = postViewModel.findPost(postId).mediaItems
        // Keeps post URLs whose url matches no stored mediaUrl; for example, post [a, b, c] with
        // stored [a] leaves [b, c].
        val newUrlMediaItems = allUrls.filter { mediaUrl -> !alreadyDownloadedUrls.any { videoItem -> videoItem.mediaUrl == mediaUrl.url } }

        val newUrls = newUrlMediaItems.map {
            it.url
        }
        for (url in newUrls) {
            // The pause of at least 30 ms between URLs also keeps the millisecond timestamps in
            // successive filenames apart.
            delay(30)
            // The check ignores case, so 'x.JPG' or 'x-jpg' count as images, and every other URL
            // is saved as mp4.
            val isJpgImage = url.endsWith(
                suffix = ".jpg",
                ignoreCase = true
            ) || url.endsWith("-jpg", true)
            val filename = if (isJpgImage) {
                "instagram_${System.currentTimeMillis()}.jpg"
            } else {
                "instagram_${System.currentTimeMillis()}.mp4"
            }
            // No separator is added, so downloadsPath must already end with one.
            val path = (FileUtils.downloadsPath + filename).also { Log.i("resuming_download", "path is $it") }
            // The random UUID becomes the filename, tag and caption in the worker input, not the
            // name of the file on disk.
            val newRandomName = UUID.randomUUID().toString()
            val profileId = downloadedItem.profileId
            val profileName = downloadedItem.profileName
            val originalPostId = downloadedItem.originalPostId
            val originalPostUrl = downloadedItem.originalPostUrl
            val profilePic = downloadedItem.profilePic
            // APPEND chains new work behind any pending work of the same unique name, which here
            // is the file path.
            val policy = ExistingWorkPolicy.APPEND

            // fetch work
            FileDownloader.setup(activity.applicationContext)
            val fileRequest =
                DownloadRequest(
                    url,
                ).apply {
                    // The path is set before start() so the request writes to it.
                    setFilePath(path)
                    start()
                }
            val downloadId = "${fileRequest.id}"
            // Quality is fixed at 360, and isVideo is the inverse of the jpg check.
            val inputData = workDataOf(
                "downloadId" to downloadId,
                "path" to path,
                "url" to originalPostUrl,
                "platform" to "instagram",
                "filename" to newRandomName,
                "tag" to newRandomName,
                "quality" to "360",
                "isVideo" to !isJpgImage,
                "profile_id" to profileId,
                "profile_name" to profileName,
                "post_id" to originalPostId,
                "post_url" to originalPostUrl,
                "profile_pic" to profilePic,
                "post_caption" to newRandomName,
                "thumbnail" to profilePic,
                "in_coming_from_service" to false,
            )
            // The worker's completion stores the file from this record (by downloadId), as for a Home download.
            withContext(Dispatchers.IO) {
                InitDatabaseInsertTask(activity, DownloadingFile(0, filename, url, originalPostUrl, profilePic, filename, "360", "", downloadId, path, "mp4", 0L, 0L, "0", false)).run()
            }
            // enqueue work
            val task = OneTimeWorkRequest.Builder(NotificationWorkerClass::class.java).apply {
                setInputData(inputData)
                // The tag equals the unique work name used below; both are the file path.
                addTag(path)
            }
            val workRequest = task.build()
            // workManager is a lateinit on MyApplication, and reading it before it is set throws
            // UninitializedPropertyAccessException.
            try {
                MyApplication.workManager.enqueueUniqueWork(
                    path,
                    policy,
                    workRequest
                )
            } catch (e: UninitializedPropertyAccessException) {
                e.printStackTrace()
                // Initialise it from the application context and retry the enqueue once; a second
                // failure propagates.
                MyApplication.workManager = WorkManager.getInstance(activity.applicationContext)
                MyApplication.workManager.enqueueUniqueWork(
                    path,
                    policy,
                    workRequest
                )
            }
        }
    }
}
