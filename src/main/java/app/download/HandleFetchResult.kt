/*
 * Shows the loading indicator, then loads the link through StoryRepository and passes the outcome
 * to one callback: an empty result counts as private, success hands over the data, and errors go
 * to onError.
 */
package app.download

import app.events.LoadingEvent
import com.solrinia.instagramdownloader.model.storydata.StoryResponse

suspend fun InstagramViewModel.HandleFetchResult(url: String, onPrivate: () -> Unit, onSuccess: suspend (StoryResponse) -> Unit, onError: () -> Unit) {
    loadingState.emit(LoadingEvent.Show)
    when (val result = StoryRepository.load(url)) {
        EmptyResult -> {
            onPrivate()
        }

        is SuccessResult -> {
            onSuccess(result.data)
        }

        is ErrorResult -> {
            onError()
        }
    }
}
