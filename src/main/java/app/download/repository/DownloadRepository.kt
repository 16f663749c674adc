/*
 * Keeps downloaded posts and their media items in the database by way of four DAOs. removePost
 * deletes one media item and then its post once no media remain for it. saveDownloadRecord inserts
 * or updates a post row, turning null fields into empty strings. saveMediaItem inserts one media
 * item and logs around it. The other methods each hand a single call to a DAO. Failures are
 * handled differently: removePost swallows them, saveMediaItem logs and rethrows them, and
 * saveDownloadRecord lets DAO exceptions reach the caller.
 */
package app.download.repository

import android.util.Log
import app.media.CompletePostInfo
import app.media.MediaItem
import app.media.MediaType
import app.media.MediaUrl
import app.media.Post
import app.media.PostWithIds
import app.posts.query.MediaItemDao
import app.posts.query.PostDao
import app.posts.query.PostIdsDao
import app.posts.query.UrlsDao
import kotlinx.coroutines.flow.Flow

class DownloadRepository(val mediaItemDao: MediaItemDao, val postDao: PostDao, val urlsDao: UrlsDao, val postIdsDao: PostIdsDao) {


    /**
     * The media row is deleted before the count is read, so the count already leaves it out. For
     * example, with three media items on a post, one call leaves two and keeps the post, and the
     * call that removes the last one sees 0 and deletes the post. Null ids are passed to the DAOs
     * as they are.
     */
    suspend fun removePost(
        mediaId: String?, postId: String?
    ) {
        try {
            mediaItemDao.deleteMediaItem(mediaId)
            val remainingMediaCount = mediaItemDao.getMediaCountForPostId(postId)
            if (remainingMediaCount != 0) {
                return
            }
            // The post itself is removed only once none of its media items remain
            val postExists = postDao.getPostByPostId(postId)

            // A missing post row ends the call without a delete.
            if (postExists == null) {
                return
            }
            postDao.deletePostByPostId(postId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Existence is checked with id as passed, including null, while the saved row stores null as
     * an empty string.
     */
    suspend fun saveDownloadRecord(profileId: String?,id: String?, profilePic:String?,isMultiPost: Boolean, downloadId: String?, postUrl: String?,  profileName: String?, isDownloaded:Boolean,thumbnailUrl:String?) {

        val exists = postDao.postExists(id)

        // One Post value serves both the insert and the update, so an update also carries
        // lastVisited 0, progress 0 and new timestamps.
        val post = Post(
            id = id ?: "",
            profileId = profileId ?: "",
            profileName = profileName ?: "",
            timestamp = System.currentTimeMillis(),
            thumbnailUrl = thumbnailUrl ?: "",
            isMultiPost = isMultiPost,
            downloadedAt = System.currentTimeMillis(),
            postUrl = postUrl ?: "",
            downloadId = downloadId ?: "",
            profilePic = profilePic ?: "",
            lastVisited = 0L,
            progress = 0,
            isDownloaded = isDownloaded
        )


        if (!exists) {
            postDao.insertPost(post)
        } else {
            postDao.updatePost(post)
        }
    }

    suspend fun saveMediaItem(mediaItem: MediaItem) {
        Log.i("DownloadWorker", "came in media item save")
        // Insert errors are logged and passed on to the caller; the message on the last line is
        // logged only once the insert succeeded.
        try {
            mediaItemDao.insertMediaItem(mediaItem)
        } catch (e: Exception) {
            Log.e("ReposSAve", "Error saving media item: " + e.message)
            throw e
        }
        Log.i("ReposSAve", "Saved media item with postId: " + mediaItem.postId + " and url: " + mediaItem.mediaUrl)
    }

    // Reads and writes the view models call (each one DAO call).
    suspend fun getPostsByMediaType(type: MediaType): List<MediaItem> = mediaItemDao.getMediaByType(type)

    fun getAllPostsFlow(): Flow<List<CompletePostInfo>> = postDao.getAllPostsFlow()

    fun getAllMediaItemsFlow(): Flow<List<MediaItem>> = mediaItemDao.getAllMediaItemsFlow()

    /** The post with the FileDownloader ids of its downloads (download_id rows). */
    suspend fun readPostsWithPostId(postId: String?): PostWithIds? = postDao.getPostWithIds(postId)

    suspend fun insertMediaItemFields(urls: List<MediaUrl>) = urlsDao.insertUrls(urls)

    /**
     * Looks media up by URL; a null URL is passed through to the DAO.
     */
    suspend fun mediaExists(url: String?): Boolean = mediaItemDao.mediaExists(url)
}
