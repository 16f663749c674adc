/*
 * Reads the stored posts of a single media type from the database repository.
 */
package app.download

import app.media.MediaItem
import app.media.MediaType

suspend fun InstagramViewModel.LoadPostsQuery(query: MediaType): List<MediaItem?>? {
    return dbRepository.getPostsByMediaType(query)
}
