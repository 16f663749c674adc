/*
 * Turns a story link into one of three results by calling the story service through a Retrofit
 * client that is built on first use. load sends the link with a fixed mobile browser user agent
 * and maps the HTTP reply to a result.
 */
package app.download

import com.solrinia.instagramdownloader.data.network.StoryDownloaderService
import com.solrinia.instagramdownloader.model.snap.RetrofitClientSnapURL
import com.solrinia.instagramdownloader.model.storydata.StoryResponse

/** Result of a story lookup (HandleFetchResult). */
sealed class StoryResult

/** The link's user shows no story (a private account). */
object EmptyResult : StoryResult()

class SuccessResult(val data: StoryResponse) : StoryResult()

object ErrorResult : StoryResult()

/** Looks a story link up through the story service on the snapx host. */
object StoryRepository {
    private const val USER_AGENT = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36"

    private val service: StoryDownloaderService by lazy {
        RetrofitClientSnapURL.retrofitSnapURL().create(StoryDownloaderService::class.java)
    }

    suspend fun load(url: String): StoryResult = try {
        val response = service.getStoryData(url, USER_AGENT)
        val body = response.body()
        when {
            // This is checked before emptiness, so a missing body never reaches isEmpty; a failed
            // status counts as an error even when a body came back.
            !response.isSuccessful || body == null -> ErrorResult
            body.isEmpty() -> EmptyResult
            else -> SuccessResult(body)
        }
    } catch (e: Exception) {
        // Every thrown exception, from the network or from parsing, becomes ErrorResult, so
        // callers never see one.
        ErrorResult
    }
}
