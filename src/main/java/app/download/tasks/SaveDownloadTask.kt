package app.download.tasks

import app.media.MediaItem
import app.media.MediaType
import com.solrinia.instagramdownloader.services.DownloaderWorkerr
import kotlinx.coroutines.delay
import refs.ValueRef

/** The last media item id given out (see run). */
private val lastId = java.util.concurrent.atomic.AtomicLong()

class SaveDownloadTask(
    private val worker: DownloaderWorkerr,
    private val profileId: String,
    private val postId: String?,
    private val profilePic: String,
    private val downloadId: String?,
    private val postUrl: String?,
    private val profileName: String?,
    private val thumbnail: String?,
    private val mediaIdRef: ValueRef,
    private val fileUrl: String?,
    private val isVideo: Boolean,
    private val savedPath: String?,
    private val caption: String?
) {
    /**
     * The download record is written before the media item. Null downloadId and postUrl are stored as
     * empty strings in the record.
     */
    suspend fun run() {
        worker.dbRepo.saveDownloadRecord(profileId, postId, profilePic, false, downloadId ?: "", postUrl ?: "", profileName, true, thumbnail)
        val id = lastId.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) }.toString()
        // The current millisecond timestamp is both the media item id and the value published
        // through mediaIdRef; files finishing in the same millisecond (a batch) take the next free one, so
        // one file's row does not replace another's.
        mediaIdRef.value = id
        val mediaType = if (isVideo) MediaType.VIDEO else MediaType.IMAGE
        val item = MediaItem(id, postId ?: "", fileUrl ?: "", mediaType, savedPath ?: "", profileName ?: "", profilePic, profileId, caption ?: "", postUrl ?: "")
        delay(200)
        worker.dbRepo.saveMediaItem(item)
    }
}
