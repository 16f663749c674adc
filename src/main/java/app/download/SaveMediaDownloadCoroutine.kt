/*
 * Records a finished download. It builds a DownloadRepository over four DAOs from the app database
 * and writes the download record twice. After a 200 ms pause it saves a MediaItem built from the
 * constructor values, then updates the post id row. Last, it increments the shared pendingCount
 * and calls openAction. The steps run in sequence in the calling coroutine, so a throw from any
 * save skips everything after it, including the counter increment.
 */
package app.download

import android.util.Log
import app.media.PostDownloadIds
import app.media.MediaItem
import app.media.MediaType
import app.download.repository.DownloadRepository
import app.download.ShareUtils.openAction
import app.download.ShareUtils.pendingCount
import app.utils.getInstaDatabase
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.delay

    class SaveMediaDownloadCoroutine(
    private val activity: MainActivity,
    private val postId: String,
    private val shortcode: String,
    private val username: String,
    private val caption: String,
    private val thumbnailUrl: String,
    private val downloadUrl: String,
    private val fileName: String,
    private val isSlide: Boolean,
    private val kind: String,
    private val mediaCode: String,
    private val downloadId: String,
    private val sourcePath: String,

    ) {
suspend    fun run() {
        val context = activity

        val database = context.getInstaDatabase()
        val postDao = database.getPostDao()

        val mediaDao = context.getInstaDatabase().getMediaDao()



        val urlsDao = context.getInstaDatabase().getUrlsDao()


        val postIdsDao = context.getInstaDatabase().getPostIdsDao()

        val downloadRepository =  DownloadRepository(
            mediaDao,
            postDao,
            urlsDao,
            postIdsDao

        )

        // Written twice, first as not downloaded and then as downloaded. isSlide is saved as false
        // in both calls, whatever the parameter holds.
        // Positional: the fields hold (profileId, postId, profilePic, downloadId, postUrl,
        // profileName, thumbnail) in the order DownloadCompleteCallback passes them.
        downloadRepository .saveDownloadRecord(
            postId,
            shortcode,
            username,
            false,
            caption,
            thumbnailUrl,
            downloadUrl,
            false,
            fileName
            )

        // Positional: the fields hold (profileId, postId, profilePic, downloadId, postUrl,
        // profileName, thumbnail) in the order DownloadCompleteCallback passes them.
        downloadRepository .saveDownloadRecord(
            postId,
            shortcode,
            username,
            false,
            caption,
            thumbnailUrl,
            downloadUrl,
            true,
            fileName
            )

     // Only isSlide picks the type: true gives VIDEO, false gives IMAGE, and kind is passed
     // through unchanged.
     val   mediaType = if (isSlide) {
            MediaType.VIDEO
        } else {
            MediaType.IMAGE
        }


        // The arguments are positional and mostly Strings, so a change to MediaItem's parameter
        // order would still compile but store values in the wrong fields.
        val mediaItem = MediaItem(
            kind,
            shortcode,
            mediaCode,
            mediaType,
            downloadId,
            downloadUrl,
            username,
            postId,
            sourcePath,
            thumbnailUrl,
        )



         delay(200)



        downloadRepository .saveMediaItem(
            mediaItem
        )

        // PostDownloadIds is built from caption then shortcode and written through the
        // repository's postIdsDao.
        val updateUrl =
            PostDownloadIds(caption, shortcode)

            downloadRepository .postIdsDao.update(updateUrl)


        Log.d("iqwoeuoquiwe", "downloadCompleteCallback: mediaItem : " + mediaItem)

        // The counter rises only after every save above has returned, just before openAction runs.
        pendingCount++

        openAction()

    }
}
