/*
 * Keeps one app-wide list of media, filled by one caller and read by the player.
 */
package queue

// The media the video player opens with, in play order (replaced before each play).
object PlaybackQueue {
    /**
     * JvmField lets Java read PlaybackQueue.items directly as a static field.
     */
    @JvmField
    val items: MutableList<Any?> = ArrayList()
}
