/*
 * Defines the states a link fetch or a download moves through. States without data are singleton
 * objects with fixed toString text. States that carry fetched media, a status text or an error
 * message are open classes. PostsState is a separate small hierarchy for the stored post behind a
 * finished download.
 */
package app.events

import app.media.Post
import com.solrinia.instagramdownloader.utils.VideoApiData

/**
 * States of a link fetch (the view models' result flows). Open rather than sealed, so the
 * same states can also be named from the `state` and `app.state` packages.
 */
abstract class UiState

/** Nothing fetched yet, or the last result was consumed. */
object EmptyEvent : UiState() {
    override fun toString() = "EmptyEvent"
}

/** A fetch is running. */
object LoadingEvent : UiState() {
    /** The loading state as the story lookup emits it. */
    val Show: LoadingEvent
        get() = this

    override fun toString() = "LoadingEvent"
}

/** A download is in progress. */
object ProgressEvent : UiState() {
    override fun toString() = "ProgressEvent"
}

/** The fetch ran out of time. */
object TimeoutEvent : UiState() {
    override fun toString() = "TimeoutEvent"
}

/** The job finished. */
object CompleteEvent : UiState() {
    override fun toString() = "CompleteEvent"
}

/** The fetched media of a link. */
open class SuccessEvent(@JvmField val data: VideoApiData?) : UiState() {
    /**
     * toString embeds data's own toString, so logging a success prints the whole fetched payload.
     */
    override fun toString() = "SuccessEvent(data=$data)"
}

/** A status text to show while working. */
open class StatusEvent(@JvmField val status: String) : UiState() {
    override fun toString() = "StatusEvent(status=$status)"
}

/** The fetch failed; message says why (e.g. "api_timeout", "private reel"). */
open class ErrorEvent(@JvmField val message: String) : UiState() {
    override fun toString() = "ErrorEvent(message=$message)"
}

/** The download flow's states are the same set. */
typealias DownloadEvent = UiState

/** State of the stored post a finished download belongs to. */
abstract class PostsState

/** The post was read from the database (null when it is not stored). */
open class PostsLoaded(@JvmField val post: Post?) : PostsState() {
    /**
     * Only the post's id is printed, or null when no post was found.
     */
    override fun toString() = "PostsLoaded(post=${post?.id})"
}
