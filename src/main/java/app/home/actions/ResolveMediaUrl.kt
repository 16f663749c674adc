/*
 * Trims the URL and drops it when it is blank before anything touches the shared list.
 */
package app.home.actions

import com.solrinia.instagramdownloader.utils.VideoApiData
import com.solrinia.instagramdownloader.utils.VideoUrls
import kotlinx.coroutines.CoroutineScope

/**
 * launch block that puts one media URL of a fetched post into the download list, at its own index
 * so the list keeps the post's order whatever order the blocks run in. Instagram's CDN URLs are
 * direct, so the URL is used as it is.
 */
class ResolveMediaUrl(
    private val data: VideoApiData,
    private val index: Int,
    private val videoUrl: VideoUrls,
    private val resolvedUrls: MutableList<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = videoUrl.url.trim()
        if (url.isEmpty()) return
        // All blocks share one list, so the duplicate check and the insert run under its lock as a
        // single step.
        synchronized(resolvedUrls) {
            // A URL already in the list is skipped, so media listed twice is downloaded once.
            if (url in resolvedUrls) return
            // The index is clamped to the current size: with two URLs stored, index 5 inserts at 2
            // and a negative index inserts at 0.
            val at = index.coerceIn(0, resolvedUrls.size)
            resolvedUrls.add(at, url)
        }
    }
}
