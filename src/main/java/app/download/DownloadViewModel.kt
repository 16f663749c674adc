/*
 * Holds the state of the batch-download screens and turns each requested file into a unique
 * WorkManager job. startDownload and downloadMedia both go through enqueue, which derives the file
 * name, path and video flag from the title and URL, packs them as work input and enqueues the job
 * under the path. Stories are reloaded per username on the IO dispatcher and published only if
 * that username is still current.
 */
package app.download

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.download.FileUtils
import app.media.Profile
import app.uistate.ListStates
import com.solrinia.instagramdownloader.services.DownloaderWorkerr
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * Activity-scoped view model of the batch-download screens: the chosen profile, the profile's
 * posts as a list state (uiState, filled by ProfilePostsCollector) and the per-file downloads,
 * each run by a DownloaderWorkerr job.
 */
open class DownloadViewModel : ViewModel() {

    /** Profile picked in the profiles strip. */
    var settings: Profile? = null

    /** Username of the profile whose posts are shown. */
    var lastUrl: String = ""

    /** Strip position to bring to the front on the next visit (0 = none). */
    var retryCount: Int = 0

    /** ResultWrapper states of the posts grid: in progress, loaded (LoadedState), empty or error. */
    val uiState = MutableStateFlow<Any>(ListStates.InProgress)

    /** Paging of the posts grid: the profile's id and the next page's cursor ("" = no page left). */
    var userId: String = ""
    /**
     * Reset and refilled by the profile-posts loader.
     */
    var nextCursor: String = ""
    /**
     * Keeps two next-page fetches from running at once.
     */
    var loadingMore = false

    /** Tag of the running batch's file downloads (set by the posts grid when a batch starts). */
    var batchTag: String = ""

    /** The chosen profile's stories (StoryResponseItem), empty while none are known. */
    val stories = MutableStateFlow<List<Any?>>(emptyList())

    /** Looks the stories of [userName] up (the story service, with the user's stories link). */
    fun loadStories(userName: String) {
        // Cleared first so the previous profile's stories are not shown while loading.
        stories.value = emptyList()
        viewModelScope.launch(Dispatchers.IO) {
            // The username is trimmed and a leading @ removed before the stories link is built.
            val result = StoryRepository.load("https://www.instagram.com/stories/" + userName.trim().removePrefix("@") + "/")
            // Dropped when lastUrl changed meanwhile, so a slow reply cannot overwrite a newer
            // profile's stories.
            if (result is SuccessResult && lastUrl == userName) stories.value = result.data.toList()
        }
    }

    /**
     * Returns the strip position kept by saveRetryCountt.
     */
    fun getRetryCountt(): Int = retryCount

    fun saveRetryCountt(count: Int) {
        retryCount = count
    }

    /** Downloads one media file of a post into the app's download folder. */
    fun startDownload(
        fileName: String,
        activity: Context,
        downloadUrl: String,
        profileId: String,
        videoId: String,
        profileName: String,
        profilePicUrl: String,
        caption: String,
        imageUrl: String,
        postUrl: String = ""
    ) {
        // Passes postUrl through to the worker; imageUrl becomes the job's thumbnail.
        enqueue(activity, fileName, downloadUrl, profileId, videoId, profileName, profilePicUrl, caption, imageUrl, postUrl)
    }

    /** Downloads one media file picked in the batch preview. */
    fun downloadMedia(
        title: String,
        activity: Context,
        url: String,
        profileId: String,
        postId: String,
        profileName: String,
        profilePic: String,
        caption: String
    ) {
        // No thumbnail is passed, so the work input falls back to the media URL.
        enqueue(activity, title, url, profileId, postId, profileName, profilePic, caption, "")
    }

    private fun enqueue(
        context: Context,
        title: String,
        url: String,
        profileId: String,
        postId: String,
        profileName: String,
        profilePic: String,
        caption: String,
        thumbnail: String,
        postUrl: String = ""
    ) {
        // The query string is cut off before the extension check, e.g. a.mp4?x=1 counts as video,
        // and anything else is saved as jpg.
        val isVideo = url.substringBefore('?').endsWith(".mp4", ignoreCase = true)
        val folder = File(FileUtils.downloadsPath)
        if (!folder.exists()) folder.mkdirs()
        // Title cleaned to a file name, cut to 50 characters, made unique by the time.
        val base = title.replace(Regex("[^\\w\\s]"), "_").trim().take(50).ifEmpty { "instagram" }
        // E.g. title "My post!" becomes base "My post_" and name "My post__<time>.jpg".
        val name = base + "_" + System.currentTimeMillis() + if (isVideo) ".mp4" else ".jpg"
        // downloadsPath is joined to the name as given, so it must end with a separator.
        val path = FileUtils.downloadsPath + name
        val input = workDataOf(
            "path" to path,
            "Url" to url,
            "post_url" to postUrl,
            "filename" to name,
            "isVideo" to isVideo,
            "profile_name" to profileName,
            "profile_id" to profileId,
            "post_id" to postId,
            "profile_pic" to profilePic,
            "post_caption" to caption,
            "thumbnail" to thumbnail.ifEmpty { url }
        )
        // Tagged with the path and the post id, plus the batch tag when one is set, so jobs can be
        // looked up by any of these.
        val request = OneTimeWorkRequest.Builder(DownloaderWorkerr::class.java)
            .setInputData(input)
            .addTag(path)
            .addTag(postId)
            .apply { if (batchTag.isNotEmpty()) addTag(batchTag) }
            .build()
        // Unique by path with APPEND, so a second request for the same path runs after the first
        // instead of replacing it.
        WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(path, ExistingWorkPolicy.APPEND, request)
    }
}
