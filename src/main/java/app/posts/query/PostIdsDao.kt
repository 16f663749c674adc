/*
 * Stores and looks up pairs of download id and post id in download_id. Writes go through Room
 * entity adapters inside explicit transactions, and reads use the query helper from PostDao.kt.
 * One read maps a post to all its download ids, and another maps a download id back to its post.
 */
package app.posts.query

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.media.PostDownloadIds
import java.util.concurrent.Callable

/** Room DAO of the `download_id` table: which download ids belong to which post. */
class PostIdsDao(@JvmField val database: RoomDatabase) {

    /**
     * INSERT OR REPLACE makes a row that conflicts with an existing one replace it.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<PostDownloadIds>(database) {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `download_id` (`downloadId`,`postId`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: PostDownloadIds) {
            statement.bindString(1, entity.downloadId)
            statement.bindString(2, entity.postId)
        }
    }

    /**
     * The row is matched by downloadId, and the same value is bound as the new downloadId, so only
     * postId can change.
     */
    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<PostDownloadIds>(database) {
        override fun createQuery(): String = "UPDATE OR ABORT `download_id` SET `downloadId` = ?,`postId` = ? WHERE `downloadId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: PostDownloadIds) {
            statement.bindString(1, entity.downloadId)
            statement.bindString(2, entity.postId)
            statement.bindString(3, entity.downloadId)
        }
    }

    /** The row's postId must name a stored post (foreign key). */
    suspend fun insert(ids: PostDownloadIds) {
        // If the insert throws, for example on a foreign-key failure, endTransaction in finally
        // rolls back because setTransactionSuccessful was skipped.
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                insertionAdapter.insert(ids)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    /**
     * Returns rows changed, 0 when no row has this downloadId.
     */
    suspend fun update(ids: PostDownloadIds): Int = CoroutinesRoom.execute(database, true, Callable {
        database.beginTransaction()
        try {
            val changed = updateAdapter.handle(ids)
            database.setTransactionSuccessful()
            changed
        } finally {
            database.endTransaction()
        }
    })

    suspend fun getDownloadIdsForPost(postId: String?): List<String> =
        query(database, "SELECT downloadId FROM download_id WHERE postId = ?", arrayOf(postId), false) { cursor ->
            val list = ArrayList<String>(cursor.count)
            // Column 0 is the only selected column, downloadId; a null or unknown postId gives an
            // empty list.
            while (cursor.moveToNext()) list.add(cursor.getString(0))
            list
        }

    /**
     * Only the first matching row is used; an unknown or null download id gives null.
     */
    suspend fun getPostIdForDownload(downloadId: String?): String? =
        query(database, "SELECT postId FROM download_id WHERE downloadId = ?", arrayOf(downloadId), false) { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
}
