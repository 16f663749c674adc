package app.download2

import android.content.Context
import android.util.Log
import state.ErrorEvent

/**
 * Looks a pasted post link up (fetchFromUrl). The lookup service this used (the snapx API, see
 * ApiServiceSnapURL) needs an app id and token that are not part of this tree, so the lookup
 * reports an error event instead of a result.
 */
class UrlDownloadCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val context: Context,
    private val viewModel: InstagramViewModel,
    private val url: String
) {
    fun run() {
        Log.w("InstaDownload", "Link lookup for $url is not available in this build")
        viewModel.resultState.value = ErrorEvent("link lookup unavailable")
    }
}
