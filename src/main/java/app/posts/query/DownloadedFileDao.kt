/*
 * Stores finished downloads. Inserts replace any row with a clashing key and run in one
 * transaction per call, and deletes match on uid. Reads list every row by descending uid, either
 * once or as a flow that Room re-runs when the table changes.
 */
package app.posts.query

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.media.DownloadedFile
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `DownloadedFile` table (finished downloads).
 */
class DownloadedFileDao(@JvmField val database: RoomDatabase) {

    private val insertionAdapter = object : EntityInsertionAdapter<DownloadedFile>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `DownloadedFile` (`uid`,`title`,`url`,`baseurl`,`picUrl`,`filename`,`quality`,`filepath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DownloadedFile) {
            statement.bindLong(1, entity.uid.toLong())
            bindArg(statement, 2, entity.title)
            bindArg(statement, 3, entity.url)
            bindArg(statement, 4, entity.baseurl)
            bindArg(statement, 5, entity.picUrl)
            bindArg(statement, 6, entity.fileName)
            bindArg(statement, 7, entity.quality)
            // Besides uid, filepath is the only column bound as required, as a non-null string.
            statement.bindString(8, entity.filepath)
        }
    }

    private val deletionAdapter = object : EntityDeletionOrUpdateAdapter<DownloadedFile>(database) {
        override fun createQuery(): String = "DELETE FROM `DownloadedFile` WHERE `uid` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: DownloadedFile) {
            statement.bindLong(1, entity.uid.toLong())
        }
    }

    fun insert(vararg files: DownloadedFile) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // One transaction covers the whole vararg, so a failure in any insert leaves none of
            // them stored.
            files.forEach { insertionAdapter.insert(it) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun delete(file: DownloadedFile) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deletionAdapter.handle(file)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Sorted by uid descending, so the highest uid comes first, e.g. 7 before 5.
     */
    fun getAll(): List<DownloadedFile> =
        queryNow(database, "SELECT * FROM DownloadedFile ORDER BY uid DESC", emptyArray()) { readAll(it) }

    /** Finished downloads, newest first; re-emits when the table changes. */
    val allFiles: Flow<List<DownloadedFile>>
        get() = CoroutinesRoom.createFlow(database, false, arrayOf("DownloadedFile"), Callable {
            // Same query as getAll, re-run by Room after each change to DownloadedFile; the getter
            // builds a new flow on every access.
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadedFile ORDER BY uid DESC", 0)
            val cursor = roomQuery(database, statement, false, null)
            try {
                readAll(cursor)
            } finally {
                cursor.close()
                // Returns the query object to Room's pool, after the cursor has been closed.
                statement.release()
            }
        })

    private fun readAll(cursor: Cursor): List<DownloadedFile> {
        // Turns SQL NULL into null for the optional text columns; filepath is read directly.
        fun text(name: String): String? {
            // Indexes are looked up by name for every row, so a missing column throws.
            val index = getColumnIndexOrThrow(cursor, name)
            return if (cursor.isNull(index)) null else cursor.getString(index)
        }
        val list = ArrayList<DownloadedFile>(cursor.count)
        while (cursor.moveToNext()) {
            list.add(
                DownloadedFile(
                    cursor.getInt(getColumnIndexOrThrow(cursor, "uid")),
                    text("title"),
                    text("url"),
                    text("baseurl"),
                    text("picUrl"),
                    text("filename"),
                    text("quality"),
                    cursor.getString(getColumnIndexOrThrow(cursor, "filepath"))
                )
            )
        }
        return list
    }
}
