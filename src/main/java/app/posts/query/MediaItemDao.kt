/*
 * Keeps saved media items by post. Writes run through CoroutinesRoom.execute with its transaction
 * flag set and also wrap their inserts in an explicit transaction. Deletes and reads go through
 * shared update and query helpers. The type lookups bind the enum name, e.g. VIDEO as the text
 * VIDEO. They also inner join posts, so an item whose post row is missing is left out, and results
 * are ordered by the post's downloadedAt. mediaExists binds the same url to both placeholders.
 * Flows observe only media_items.
 */
package app.posts.query

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.media.MediaItem
import app.media.MediaType
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** Room DAO of the `media_items` table (generated-style implementation written by hand). */
class MediaItemDao(@JvmField val database: RoomDatabase) {

    private val insertionAdapterOfMediaItem = object : EntityInsertionAdapter<MediaItem>(database) {
        // OR REPLACE overwrites a row that clashes on a unique key, so saving the same media again
        // refreshes it instead of failing.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `media_items` (`mediaId`,`postId`,`mediaUrl`,`mediaType`,`filePath`,`ownerName`,`ownerProfilePic`,`ownerId`,`caption`,`postUrl`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        // Column binding lives in bindMediaItem, so its order must match the column list above.
        override fun bind(statement: SupportSQLiteStatement, entity: MediaItem) = bindMediaItem(statement, entity)
    }

    /**
     * Removes every item of the post, however many it has.
     */
    private val deleteByPostId = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM media_items WHERE postId = ?"
    }

    private val deleteByMediaId = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM media_items WHERE mediaId = ?"
    }

    suspend fun insertMediaItem(mediaItem: MediaItem) {
        // The true flag marks a transaction, so Room runs the block on its transaction dispatcher
        // and the suspend call does not block its caller's thread.
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                insertionAdapterOfMediaItem.insert(mediaItem)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun insertMediaItems(mediaItems: List<MediaItem>) {
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                // The whole list goes in one transaction, so if one item fails none of the list is
                // kept.
                insertionAdapterOfMediaItem.insert(mediaItems)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun deleteMediaItemsByPostId(postId: String?): Int = delete(deleteByPostId, postId)

    suspend fun deleteMediaItem(mediaId: String?): Int = delete(deleteByMediaId, mediaId)

    /**
     * Binds the single id to placeholder 1 of either delete statement; the Int is whatever the
     * update helper returns.
     */
    private suspend fun delete(shared: SharedSQLiteStatement, arg: String?): Int =
        update(database, shared) { bindArg(it, 1, arg) }

    /**
     * COUNT always yields one row, so the 0 fallback only covers an empty cursor.
     */
    suspend fun getMediaCountForPostId(postId: String?): Int =
        query(database, "SELECT COUNT(*) FROM media_items WHERE postId = ?", arrayOf(postId), false) { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }

    /**
     * Gives the first matching row or null; the query has no LIMIT.
     */
    suspend fun getMediaById(mediaId: String?): MediaItem? =
        query(database, "SELECT * FROM media_items WHERE mediaId = ?", arrayOf(mediaId), false) { cursor ->
            if (cursor.moveToFirst()) readMediaItem(cursor) else null
        }

    /**
     * No ORDER BY is given, so the items come back in whatever order SQLite returns.
     */
    suspend fun getMediaItemsForPost(postId: String?): List<MediaItem> =
        query(database, "SELECT * FROM media_items WHERE postId = ?", arrayOf(postId), false) { readMediaItems(it) }

    /** Media items of one kind, newest post first. */
    suspend fun getMediaByType(mediaType: MediaType): List<MediaItem> =
        query(
            database,
            "SELECT media_items.* FROM media_items INNER JOIN posts ON posts.id = media_items.postId WHERE media_items.mediaType = ? ORDER BY posts.downloadedAt DESC",
            arrayOf(mediaType.name),
            false
        ) { readMediaItems(it) }

    /** Media items of one kind saved from one profile, newest post first. */
    suspend fun getMediaByTypeForProfile(mediaType: MediaType, profileId: String?): List<MediaItem> =
        query(
            database,
            "SELECT media_items.* FROM media_items INNER JOIN posts ON posts.id = media_items.postId WHERE media_items.mediaType = ? AND posts.profileId = ? ORDER BY posts.downloadedAt DESC",
            arrayOf(mediaType.name, profileId),
            false
        ) { readMediaItems(it) }

    /** Whether a media item with this source url or post url is saved. */
    suspend fun mediaExists(url: String?): Boolean =
        query(database, "SELECT EXISTS(SELECT 1 FROM media_items WHERE mediaUrl = ? OR postUrl = ?)", arrayOf(url, url), false) { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) != 0
        }

    /** Every saved media item; re-emits when media_items changes. */
    val mediaItems: Flow<List<MediaItem>>
        get() = getAllMediaItemsFlow()

    /** Every media item; re-emits when media_items changes. */
    fun getAllMediaItemsFlow(): Flow<List<MediaItem>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("media_items"), Callable {
            // Re-run whenever media_items changes; a change to posts alone does not trigger it.
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM media_items", 0)
            // The cursor is closed before the statement is released, even when reading throws.
            val cursor = roomQuery(database, statement, false, null)
            try {
                readMediaItems(cursor)
            } finally {
                cursor.close()
                statement.release()
            }
        })

    /**
     * Reads from the cursor's starting position with readMediaItem for each row; an empty cursor
     * gives an empty list.
     */
    private fun readMediaItems(cursor: android.database.Cursor): List<MediaItem> {
        val items = ArrayList<MediaItem>(cursor.count)
        while (cursor.moveToNext()) items.add(readMediaItem(cursor))
        return items
    }
}
