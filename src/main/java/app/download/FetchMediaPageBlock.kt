/*
 * A suspending block that returns a profile's saved media of one type from the shared database
 * instance, or an empty list when there is no instance.
 */
package app.download

import app.media.MediaItem
import app.media.MediaType
import com.solrinia.instagramdownloader.data.local.database.InstaDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Loads one profile's saved media of one type (images or videos), newest post first, from the
 * app database; run as a withContext block. Empty when the database is not open yet.
 */
class FetchMediaPageBlock(
    @Suppress("UNUSED_PARAMETER") viewModel: Any?,
    private val mediaType: MediaType,
    private val profileId: String?
) : suspend (CoroutineScope) -> List<MediaItem> {

    /**
     * The scope argument is not used; the DAO query does the work.
     */
    override suspend fun invoke(scope: CoroutineScope): List<MediaItem> {
        val database = InstaDatabase.instance ?: return emptyList()
        return database.getMediaDao().getMediaByTypeForProfile(mediaType, profileId)
    }
}
