/*
 * Screens tell the states apart by type: LoadedState carries data, ErrorState a message, and the
 * two ListStates constants nothing.
 */
package app.uistate

/** State of a list screen's load (e.g. a profile's posts in batch downloads). */
interface ResultWrapper

/** Loaded: the items. */
class LoadedState<T>(@JvmField val data: T) : ResultWrapper {
    override fun toString() = "LoadedState(data=$data)"
}

/** The two states that carry nothing. */
enum class ListStates : ResultWrapper {
    /** Loaded, but there is nothing to show. */
    Empty,

    /** Still loading. */
    InProgress,
}

/** The load failed. */
class ErrorState(@JvmField val message: String) : ResultWrapper {
    override fun toString() = "ErrorState(message=$message)"
}
