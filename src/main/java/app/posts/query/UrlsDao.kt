/*
 * Keeps the media urls of posts in media_url. It offers batch inserts in one transaction, per-post
 * reads and deletes, an existence check by url, and a Flow of every row. Reads share readUrls,
 * which resolves the column indexes once and then walks the cursor. Writes go through Room's write
 * path, via the entity adapter or the file-level update helper.
 */
package app.posts.query

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.media.MediaUrl
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** Room DAO of the `media_url` table (media urls of a post; generated-style implementation). */
class UrlsDao(@JvmField val database: RoomDatabase) {

    /**
     * INSERT OR REPLACE makes a conflicting row get overwritten rather than failing the batch.
     */
    private val insertionAdapterOfMediaUrl = object : EntityInsertionAdapter<MediaUrl>(database) {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `media_url` (`id`,`postId`,`url`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: MediaUrl) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.postId)
            statement.bindString(3, entity.url)
        }
    }

    private val deleteByPostId = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM media_url WHERE postId = ?"
    }

    /** Every stored media url; re-emits when media_url changes. */
    val allUrls: Flow<List<MediaUrl>>
        get() = CoroutinesRoom.createFlow(database, false, arrayOf("media_url"), Callable {
            // Because allUrls is a getter, each access builds a new Flow. The false argument runs
            // the query outside a transaction, and only media_url changes trigger a new emission.
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM media_url", 0)
            val cursor = roomQuery(database, statement, false, null)
            try {
                readUrls(cursor)
            } finally {
                cursor.close()
                statement.release()
            }
        })

    suspend fun insertUrl(url: MediaUrl) {
        // Delegates to the batch insert, so a single url also gets its own transaction.
        insertUrls(listOf(url))
    }

    suspend fun insertUrls(urls: List<MediaUrl>) {
        // All urls go in one transaction, so if one insert throws, none of the batch is kept.
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                insertionAdapterOfMediaUrl.insert(urls)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    suspend fun getUrlsForPost(postId: String?): List<MediaUrl> =
        query(database, "SELECT * FROM media_url WHERE postId = ?", arrayOf(postId), false) { readUrls(it) }

    /**
     * EXISTS returns exactly one row holding 0 or 1.
     */
    suspend fun urlExists(url: String?): Boolean =
        query(database, "SELECT EXISTS(SELECT 1 FROM media_url WHERE url = ?)", arrayOf(url), false) { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) != 0
        }

    /**
     * Returns the number of deleted rows, 0 for a null or unknown postId.
     */
    suspend fun deleteUrlsByPostId(postId: String?): Int = update(database, deleteByPostId) { bindArg(it, 1, postId) }

    /**
     * Indexes are resolved before the loop, so a missing column throws before any row is read.
     */
    private fun readUrls(cursor: android.database.Cursor): List<MediaUrl> {
        val id = getColumnIndexOrThrow(cursor, "id")
        val postId = getColumnIndexOrThrow(cursor, "postId")
        val url = getColumnIndexOrThrow(cursor, "url")
        val list = ArrayList<MediaUrl>(cursor.count)
        while (cursor.moveToNext()) list.add(MediaUrl(cursor.getString(id), cursor.getString(postId), cursor.getString(url)))
        return list
    }
}
