/*
 * Starts a download of found snap data, but only while no timer is running. It cancels and clears
 * the shared countdown timer, then sorts the data with the found listener's downloader and source
 * URL. It launches the download, with the listener's download type, on the IO dispatcher. A
 * failure while sorting or launching is logged and published to the downloader's uiState as an
 * ErrorState.
 */
package app.download

import android.util.Log
import instagram.InstaDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import state.ErrorState
import video.downloader.fastdownloader.download.api.snap.modelInstagram.ModelInstagram

class SnapProcessor(private val snapData: ModelInstagram) {
    suspend fun process() {
        if (!TimerState.timerRunning) {
            TimerState.countDownTimer?.cancel()
            TimerState.countDownTimer = null
            val listener = TimerState.foundListenerInstagram
            // Sort the found snap data and hand it on; on failure publish an error state
            Log.d("InstaDownload", "Snap URL found: data_founded")
            val downloader = listener.downloader
            val sourceUrl = listener.sourceUrl
            val downloadType = listener.downloadType
            runCatching {
                val data = InstaDownloader.sortSnapData(downloader, snapData, sourceUrl)
                Log.d("InstaDownload", "Snap data sorted: $data")
                // The download runs in a new scope, so process returns without waiting, and errors
                // inside the download are not caught here.
                CoroutineScope(Dispatchers.IO).launch { downloader.startDownload(data, downloadType) }
            }.exceptionOrNull()?.let { e ->
                Log.e("InstaDownload", "Error while processing snap: " + e.message)
                downloader.uiState.value = ErrorState("error " + e.message)
            }
        }
    }

}
