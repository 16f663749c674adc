/*
 * Turns a click on a media entry into a share call, chosen by kind. Kind 0 expects a VideoUrls and
 * shares its url with an empty path and true. Any other kind expects a MediaItem and shares its
 * URL and file path with false.
 */
package app.preview.listeners

import androidx.fragment.app.FragmentActivity
import app.download.ShareUtils
import app.media.MediaItem
import com.solrinia.instagramdownloader.utils.VideoUrls

class DownloadClickHandler(
    val activity: FragmentActivity,
    val kind: Int,
) : (Any) -> Unit {

    override fun invoke(item: Any) {
        when (kind) {
            0 -> {
                val videoUrl = item as VideoUrls
                val downloadUrl = videoUrl.url
                ShareUtils.shareMedia(activity, downloadUrl, "", true)
            }
            else -> {
                val mediaItem = item as MediaItem
                ShareUtils.shareMedia(activity, mediaItem.mediaUrl, mediaItem.filePath, false)
            }
        }
    }
}
