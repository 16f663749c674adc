/*
 * Looks up one link for the view model and publishes LoadingEvent before anything else. A story
 * link goes through HandleFetchResult, whose three callbacks turn a private story or a failure
 * into an ErrorEvent and a found story into a download. Any other link installs a found-listener,
 * starts the countdown on the main thread and then runs the fetch job with the stored token.
 */
package app.download

import android.content.Context
import android.util.Log
import app.auth.AuthHolder
import app.download.CountdownStarter
import app.download.InstagramFetchJob
import app.download.SnapFoundListener
import app.download.TimerState
import app.download.startDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import state.ErrorEvent
import state.LoadingEvent

/**
 * Looks a pasted or shared link up (fetchFromUrl): a story link through the story service, any
 * other link through the snapx lookup with the API timeout running. The result goes to the view
 * model's result flow, which the home screen follows.
 */
class UrlDownloadCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val context: Context,
    private val viewModel: InstagramViewModel,
    private val url: String
) {
    suspend fun run() {
        Log.d("InstaDownload", "Looking up $url")
        viewModel.resultState.value = LoadingEvent
        if (url.contains("/stories/")) {
            viewModel.HandleFetchResult(
                url,
                onPrivate = { viewModel.resultState.value = ErrorEvent("private story") },
                onSuccess = { viewModel.startDownload(viewModel.BuildStoryVideoData(url, it), "story") },
                onError = { viewModel.resultState.value = ErrorEvent("data_not_founded") }
            )
            // Returning here means a story link never also starts the general fetch below.
            return
        }
        TimerState.foundListenerInstagram = SnapFoundListener(viewModel, url, "instagram")
        // The countdown is started on the main dispatcher before the fetch job, so it is already
        // running while the job works.
        withContext(Dispatchers.Main) { CountdownStarter(2, null).invokeSuspend(Unit) }
        InstagramFetchJob(url, AuthHolder.instance.token ?: "").run()
    }
}
