/*
 * Groups process-wide download state, swappable callback hooks and helpers that turn post data
 * into DownloadedItem lists and open Android share sheets. The lambda fields start as no-ops and
 * completionAction starts as null, so other code must assign them before calls through them do
 * anything, and nothing guards against writes from several threads. collectImages and
 * collectVideos flatten CompletePostInfo entries into one DownloadedItem for each matching media,
 * copying post-level fields onto each item. shareMedia either shares the post link as text or
 * shares the saved file through the app's FileProvider, and it reports failures as a short Toast
 * instead of throwing.
 */
package app.download

import androidx.fragment.app.FragmentActivity
import app.analytics.contracts.ShareEvents
import app.media.CompletePostInfo
import app.media.MediaType
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import java.io.File

object ShareUtils {
     var isDownloading: Boolean = false
     var isPaused: Boolean = false
     var lastUrl: String = ""
     var pendingCount: Int = 0
     /**
      * Defaults to a DownloadRequestValidator instance and can be reassigned at runtime.
      */
     @JvmField var listener: ShareEvents = DownloadRequestValidator()
     // Run by ServiceInitCoroutine (init, then postInit) and ServiceCleanupCoroutine; no-ops until set.
     @JvmField var initCallback: () -> Unit = {}
     @JvmField var postInitCallback: () -> Unit = {}
     @JvmField var cleanupCallback: () -> Unit = {}
     var cancelAction: (() -> Any?) = { Unit }
     var retryAction: (() -> Any?) = { Unit }
     var refreshAction: (() -> Any?) = { Unit }
     var dismissAction: (() -> Any?) = { Unit }
     var progressAction: ((Float) -> Unit) = { Unit }
     var urlAction: ((String) -> Any?) = { Unit }
     var errorAction: ((String) -> Any?) = { Unit }
     var saveAction: (() -> Any?) = { Unit }
     var openAction: (() -> Any?) = { Unit }
     var shareAction: (() -> Any?) = { Unit }
     var resetAction: (() -> Any?) = { Unit }
     var copyAction: (() -> Any?) = { Unit }
     /**
      * Typed Any? rather than a function type, so callers must cast it before invoking it.
      */
     var completionAction: Any? = null
     var navigateOnSuccess: ((Any?, Any?) -> Unit) = { _, _ -> }
    @JvmStatic
    fun collectImages(completePostInfoList: List<CompletePostInfo>): ArrayList<DownloadedItem> {
        val out = arrayListOf<DownloadedItem>()
        // Output follows input order: posts first, then media within each post. The count argument
        // is info.mediaItems.size, which covers all media of the post. A post with two images and
        // one video therefore yields two items, each with a count of 3. An empty input gives an
        // empty list.
        completePostInfoList.forEach { info ->
            val post = info.post
            info.mediaItems.forEach { media ->
                if (media.mediaType == MediaType.IMAGE) {
                    val item = DownloadedItem(
                        post.id, media.mediaId, post.profileName, post.profileId, post.profilePic,
                        post.isMultiPost, post.postUrl, media.filePath, info.mediaItems.size,
                        media.mediaType, media.mediaUrl, post.isDownloaded, post.progress,
                        post.downloadId, post.thumbnailUrl
                    )
                    out.add(item)
                }
            }
        }
        return out
    }

    /**
     * Mirrors collectImages but filters on VIDEO. The constructor arguments are positional, so
     * their order must stay aligned with DownloadedItem in both methods.
     */
    @JvmStatic
    fun collectVideos(completePostInfoList: List<CompletePostInfo>): ArrayList<DownloadedItem> {
        val out = arrayListOf<DownloadedItem>()
        completePostInfoList.forEach { info ->
            val post = info.post
            info.mediaItems.forEach { media ->
                if (media.mediaType == MediaType.VIDEO) {
                    val item = DownloadedItem(
                        post.id, media.mediaId, post.profileName, post.profileId, post.profilePic,
                        post.isMultiPost, post.postUrl, media.filePath, info.mediaItems.size,
                        media.mediaType, media.mediaUrl, post.isDownloaded, post.progress,
                        post.downloadId, post.thumbnailUrl
                    )
                    out.add(item)
                }
            }
        }
        return out
    }

    /**
     * Declared inside the object, so callers must have ShareUtils in scope to use it. It returns
     * "" when there is no clipboard service or no primary clip, or when the first item has no
     * text. A clip with zero items makes getItemAt(0) throw; the catch turns that into "" as well.
     */
    fun FragmentActivity.getClipboardText(): String {
        return try {
            val clipboard = getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager?
            clipboard?.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun shareMedia(
        context: android.content.Context,
        instagramPostUrl: String,
        filePath: String,
        isVideoPostMedia: Boolean
    ) {
        // Share only the post link as text
        if (isVideoPostMedia) {
            // For video posts filePath is ignored, and only the post URL is sent as plain text.
            try {
                val textIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(android.content.Intent.EXTRA_TEXT, instagramPostUrl)
                }
                context.startActivity(android.content.Intent.createChooser(textIntent, "Share Instagram Post"))
            } catch (e: Exception) {
                android.widget.Toast.makeText(context, context.getString(R.string.share_failed), android.widget.Toast.LENGTH_SHORT).show()
            }
            // Returning here stops the file branch from also running for video posts.
            return
        }

        try {
            // Check file exists
            val file = File(filePath)
            // A missing file ends the call with a Toast, and no chooser is shown.
            if (!file.exists()) {
                android.widget.Toast.makeText(context, context.getString(R.string.file_not_found), android.widget.Toast.LENGTH_SHORT).show()
                return
            }

            // Get extension
            val ext = file.name.substringAfterLast(".", "").lowercase()
            // Only jpg and mp4 are accepted, compared after lowercasing: "a.JPG" passes but
            // "a.jpeg" is rejected. A name without a dot gives "" and is rejected too.
            if (ext != "jpg" && ext != "mp4") {
                android.widget.Toast.makeText(context, context.getString(R.string.unsupported_format), android.widget.Toast.LENGTH_SHORT).show()
                return
            }

            // Content URI from the app's FileProvider
            val fileUri = androidx.core.content.FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )

            // The extension check above leaves only two cases, so anything that is not jpg here is
            // mp4.
            val mimeType = if (ext == "jpg") "image/jpeg" else "video/mp4"

            // Create intent
            val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(android.content.Intent.EXTRA_STREAM, fileUri)
                // The receiving app needs read permission on the content URI to open the file.
                addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Start chooser
            context.startActivity(
                android.content.Intent.createChooser(shareIntent, "Share Instagram Post")
            )

        } catch (e: Exception) {
            // Catches any exception thrown in the file branch. This includes the
            // IllegalArgumentException that FileProvider.getUriForFile throws when the file lies
            // outside the provider's configured paths.
            android.widget.Toast.makeText(context, context.getString(R.string.share_failed), android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
