/*
 * Routes snap lookup results to a view model's resultState: failures go through report, and found
 * media go through startDownload, which also sets videoData; uiState exposes the same flow.
 */
package app.download

import app.download.InstagramViewModel
import com.solrinia.instagramdownloader.utils.VideoApiData
import kotlinx.coroutines.flow.MutableStateFlow
import state.ErrorEvent
import state.SuccessEvent

/**
 * Who waits for a snapx lookup (TimerState.foundListenerInstagram): the view model that shows the
 * result, the link looked up and its kind. "data_not_founded" and "api_timeout" become error events.
 */
class SnapFoundListener(
    val downloader: InstagramViewModel,
    val sourceUrl: String,
    val downloadType: String
) {
    /**
     * The message replaces whatever result is shown, as an ErrorEvent.
     */
    fun report(message: String) {
        downloader.resultState.value = ErrorEvent(message)
    }
}

/** Makes the media found for a link the current post and hands it to the home screen, which saves and downloads it. */
fun InstagramViewModel.startDownload(data: VideoApiData?, downloadType: String) {
    videoData = data
    // Null data is reported as data_not_founded, the same text a failed lookup uses.
    resultState.value = if (data != null) SuccessEvent(data) else ErrorEvent("data_not_founded")
}

/** The result flow the snap lookup reports to. */
val InstagramViewModel.uiState: MutableStateFlow<Any>
    get() = resultState
