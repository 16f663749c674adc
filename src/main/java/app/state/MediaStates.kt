/*
 * A lookup ends either as MediaLoaded, which carries the row and prints only its media id, or as
 * the NotFound singleton.
 */
package app.state

import app.media.MediaItem

/** The stored media item looked up for the "complete" flow (ProfileListCollector kind 1). */
class MediaLoaded(@JvmField val item: MediaItem) {
    override fun toString() = "MediaLoaded(item=${item.mediaId})"
}

/** That media item is not stored. */
object NotFound
