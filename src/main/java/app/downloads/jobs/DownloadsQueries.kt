/*
 * Reads the stored downloads through the view model's repository. findPostUrls wraps a post's
 * media URLs and falls back to an empty list when the post is missing. loadPosts takes one
 * snapshot of the posts flow and splits it by media type.
 */
package app.downloads.jobs

import app.download.ShareUtils
import app.download.InstagramViewModel
import app.media.MediaType
import app.media.MediaUrl
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import kotlinx.coroutines.flow.first

// The downloads screen's lookups on its view model's repository (ResumeDownloadsTask, FindDownloadedItemIndexTask,
// DownloadedIndexLoader). Members of the same name on InstagramViewModel, if added, take precedence.

/** The media URLs stored for a post (empty when the post is not stored). */
class StoredPostUrls(@JvmField val mediaItems: List<MediaUrl>)

suspend fun InstagramViewModel.findPostUrls(postId: String?): StoredPostUrls =
    StoredPostUrls(dbRepository.postDao.getPostWithUrls(postId)?.urls ?: emptyList())

/** Every stored item of that type (VIDEO: videos, otherwise images), newest post first. */
suspend fun InstagramViewModel.loadPosts(mediaType: MediaType): List<DownloadedItem> {
    /**
     * first() takes only the current value, so later changes in Room do not update the returned
     * list.
     */
    val posts = dbRepository.postDao.getAllPostsFlow().first()
    return if (mediaType == MediaType.VIDEO) ShareUtils.collectVideos(posts) else ShareUtils.collectImages(posts)
}
