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
    private val url: String,
    private val username: String?,
    private val code: String,
    private val caption: String?,
    private val title: String?,
    private val thumb: String?,
    private val recordExtra: String?,
    private val mediaIdRef: ValueRef,
    private val itemLabel: String?,
    private val video: Boolean,
    private val itemSource: String?,
    private val itemExtra: String?
) {
    /**
     * The download record is written before the media item. Null caption and title are stored as
     * empty strings in the record.
     */
    suspend fun run() {
        worker.dbRepo.saveDownloadRecord(url, username, code, false, caption ?: "", title ?: "", thumb, true, recordExtra)
        val id = lastId.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) }.toString()
        // The current millisecond timestamp is both the media item id and the value published
        // through mediaIdRef; files finishing in the same millisecond (a batch) take the next free one, so
        // one file's row does not replace another's.
        mediaIdRef.value = id
        val mediaType = if (video) MediaType.VIDEO else MediaType.IMAGE
        val item = MediaItem(id, username ?: "", itemLabel ?: "", mediaType, itemSource ?: "", thumb ?: "", code, url, itemExtra ?: "", title ?: "")
        delay(200)
        worker.dbRepo.saveMediaItem(item)
    }
}
