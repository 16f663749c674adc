package app.download.repository

import android.util.Log
import app.media.MediaItem
import app.media.Post
import app.posts.query.MediaItemDao
import app.posts.query.PostDao
import app.posts.query.PostIdsDao
import app.posts.query.UrlsDao

class DownloadRepository(private val mediaItemDao: MediaItemDao,private val postDao: PostDao,private val urlsDao: UrlsDao,private val postIdsDat: PostIdsDao) {


    suspend fun removePost(
        profileId: String?, postId: String?
    ) {
        try {
            mediaItemDao.deleteMediaItemsByPostId(profileId)
            // Any remaining media item for postId ends the removal here and keeps the post.
            val remainingMediaCount = mediaItemDao.getMediaCountForPostId(postId)
            if (remainingMediaCount != 0) {
                return
            }
            // The post itself is removed only once none of its media items remain
            val postExists = postDao.getPostByPostId(postId)

            if (postExists == null) {
                return
            }
            postDao.deletePostByPostId(postId)
        } catch (e: Exception) {
            // Errors are printed and swallowed, so the caller cannot tell whether anything was
            // deleted.
            e.printStackTrace()
        }
    }
    suspend fun saveDownloadRecord(p1: String?,id: String?, profilePic:String?,isMultiPost: Boolean, downloadId: String?, postUrl: String?,  profileName: String?, isDownloaded:Boolean,thumbnailUrl:String?) {

        // Checked first so that saving the same id again updates the existing row instead of
        // inserting a second one.
        val exists = postDao.postExists(id)

        val post = Post(
            postUrl = id,
            profileId = p1,
            profileName = profileName,
            downloadTime = System.currentTimeMillis(),
            thumbnailUrl = thumbnailUrl,
            isMultiPost = isMultiPost,
            postTimestamp = System.currentTimeMillis(),
            customData = postUrl,
            downloadId = downloadId,
            profilePicUrl = profilePic,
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
        // Insert errors are logged and swallowed; the message on the last line is logged whether
        // or not the insert succeeded.
        try {
            mediaItemDao.insertMediaItem(mediaItem)
        } catch (e: Exception) {
            Log.e("ReposSAve", "Error saving media item: " + e.message)
        }
        Log.i("ReposSAve", "Saved media item with postId: " + mediaItem.postId + " and url: " + mediaItem.mediaUrl)
    }
}
