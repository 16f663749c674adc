/*
 * Holds one post together with its media items; it is not a Room table.
 */
package app.media

 data class    CompletePostInfo(
        val post: Post,
        val mediaItems: ArrayList<MediaItem>
    )
