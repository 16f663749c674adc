/*
 * Plain pair linking a download id to a post id.
 */
package app.media

data class PostDownloadIds(
    val downloadId:String,
    val postId:String,
)
