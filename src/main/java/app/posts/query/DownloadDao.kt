/*
 * Reads and writes rows of downloads in progress. Inserts and uid deletes go through Room's entity
 * adapters inside a transaction. Status, progress and removal keyed by downloadId go through
 * reusable shared statements. Every read maps rows with read. The companion methods take an
 * already open SupportSQLiteDatabase instead of this DAO's database, so they join whatever
 * transaction their caller holds.
 */
package app.posts.query

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.media.DownloadingFile
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `DownloadingFile` table (downloads in progress). The blocking methods are the
 * ones the tasks run through RoomTransactions; callers must be off the main thread.
 */
class DownloadDao(@JvmField val database: RoomDatabase) {

    private val insertionAdapter = object : EntityInsertionAdapter<DownloadingFile>(database) {
        // OR ABORT makes a row whose uid already exists fail, and insert then rolls back the whole
        // batch; nullif turns uid 0 into NULL, which lets SQLite pick the row id when uid is an
        // integer primary key.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `DownloadingFile` (`uid`,`title`,`url`,`baseurl`,`picUrl`,`filename`,`quality`,`cookies`,`downloadId`,`filepath`,`tag`,`progress`,`total`,`status`,`paused`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DownloadingFile) {
            statement.bindLong(1, entity.uid.toLong())
            bindArg(statement, 2, entity.title)
            bindArg(statement, 3, entity.url)
            bindArg(statement, 4, entity.baseurl)
            bindArg(statement, 5, entity.picUrl)
            bindArg(statement, 6, entity.fileName)
            bindArg(statement, 7, entity.quality)
            bindArg(statement, 8, entity.cookies)
            // downloadId and status are bound as non-null strings, while the optional text fields
            // go through bindArg.
            statement.bindString(9, entity.downloadId)
            bindArg(statement, 10, entity.filepath)
            bindArg(statement, 11, entity.tag)
            statement.bindLong(12, entity.progress)
            statement.bindLong(13, entity.total)
            statement.bindString(14, entity.status)
            // Stored as 1 or 0; read maps any non-zero value back to true.
            statement.bindLong(15, if (entity.paused) 1L else 0L)
        }
    }

    /**
     * Matches on uid only, so the other fields of the entity passed in play no part.
     */
    private val deletionAdapter = object : EntityDeletionOrUpdateAdapter<DownloadingFile>(database) {
        override fun createQuery(): String = "DELETE FROM `DownloadingFile` WHERE `uid` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: DownloadingFile) {
            statement.bindLong(1, entity.uid.toLong())
        }
    }

    /**
     * Each shared statement is compiled once and reused by later calls while it is not in use.
     */
    private val updateStatusStatement = object : SharedSQLiteStatement(database) {
        // Every row with this downloadId changes, not only the first.
        override fun createQuery(): String = "UPDATE DownloadingFile SET status = ? WHERE downloadId = ?"
    }

    private val updateProgressStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE DownloadingFile SET progress = ?, total = ? WHERE downloadId = ?"
    }

    private val deleteByDownloadIdStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM DownloadingFile WHERE downloadId = ?"
    }

    fun insert(vararg files: DownloadingFile) {
        // Refuses a call made from within a suspending Room transaction.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            files.forEach { insertionAdapter.insert(it) }
            // Reached only if every insert succeeded; otherwise endTransaction rolls back and the
            // exception propagates, so either all files are stored or none.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun delete(file: DownloadingFile) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // An unknown uid deletes nothing and raises no error.
            deletionAdapter.handle(file)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Binding follows the placeholders, so status is 1 and downloadId is 2, the reverse of the
     * parameter order.
     */
    fun updateStatus(downloadId: String?, status: String?): Int = runUpdate(updateStatusStatement) { statement ->
        bindArg(statement, 1, status)
        bindArg(statement, 2, downloadId)
    }

    /**
     * progress and total are written by one statement, so no reader sees one changed without the
     * other.
     */
    fun updateProgress(downloadId: String?, progress: Long, total: Long): Int = runUpdate(updateProgressStatement) { statement ->
        statement.bindLong(1, progress)
        statement.bindLong(2, total)
        bindArg(statement, 3, downloadId)
    }

    fun deleteByDownloadId(downloadId: String?): Int = runUpdate(deleteByDownloadIdStatement) { statement ->
        bindArg(statement, 1, downloadId)
    }

    /**
     * Used by the three keyed writes: checks the calling context first, then leaves binding and
     * running to executeUpdate.
     */
    private fun runUpdate(shared: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit): Int {
        database.assertNotSuspendingTransaction()
        return executeUpdate(database, shared, bind)
    }

    /**
     * LIMIT 1 yields one row even when several share the id, and no match gives null.
     */
    fun getByDownloadId(downloadId: String?): DownloadingFile? =
        queryNow(database, "SELECT * FROM DownloadingFile WHERE downloadId = ? LIMIT 1", arrayOf(downloadId)) { cursor ->
            if (cursor.moveToFirst()) read(cursor) else null
        }

    /**
     * A one-time snapshot; unlike getAllFlow it is not re-run when the table changes.
     */
    fun getAll(): List<DownloadingFile> =
        queryNow(database, "SELECT * FROM DownloadingFile", emptyArray()) { readAll(it) }

    /** Downloads in progress; re-emits when the table changes. */
    fun getAllFlow(): Flow<List<DownloadingFile>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("DownloadingFile"), Callable {
            // Acquired with zero arguments because the query has no placeholders; release hands it
            // back to Room's pool.
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadingFile", 0)
            val cursor = roomQuery(database, statement, false, null)
            try {
                readAll(cursor)
            } finally {
                // The cursor is closed before the statement is released, and both run even when
                // reading throws.
                cursor.close()
                statement.release()
            }
        })

    private fun readAll(cursor: Cursor): List<DownloadingFile> {
        // The count only sizes the list; moveToNext from the starting position reaches row 0
        // first, and an empty cursor gives an empty list.
        val list = ArrayList<DownloadingFile>(cursor.count)
        while (cursor.moveToNext()) list.add(read(cursor))
        return list
    }

    companion object {
        /** For bodies run through RoomTransactions (they get the open SupportSQLiteDatabase). */
        @JvmStatic
        fun findByDownloadId(db: SupportSQLiteDatabase, downloadId: String?): DownloadingFile? {
            // Runs on the caller's connection, so inside a transaction it sees that transaction's
            // uncommitted writes.
            val cursor = db.query("SELECT * FROM DownloadingFile WHERE downloadId = ? LIMIT 1", arrayOf<Any?>(downloadId))
            try {
                return if (cursor.moveToFirst()) read(cursor) else null
            } finally {
                cursor.close()
            }
        }

        @JvmStatic
        fun setStatus(db: SupportSQLiteDatabase, downloadId: String?, status: String?) {
            // Unlike updateStatus, this reports no row count and opens no transaction of its own.
            db.execSQL("UPDATE DownloadingFile SET status = ? WHERE downloadId = ?", arrayOf<Any?>(status, downloadId))
        }

        /**
         * Looks each column up by name, so the column order of SELECT * does not matter, and a
         * missing column throws.
         */
        private fun read(cursor: Cursor): DownloadingFile {
            fun text(name: String): String? {
                val index = getColumnIndexOrThrow(cursor, name)
                // Checks for SQL NULL first so the optional fields come back as null.
                return if (cursor.isNull(index)) null else cursor.getString(index)
            }
            return DownloadingFile(
                cursor.getInt(getColumnIndexOrThrow(cursor, "uid")),
                text("title"),
                text("url"),
                text("baseurl"),
                text("picUrl"),
                text("filename"),
                text("quality"),
                text("cookies"),
                cursor.getString(getColumnIndexOrThrow(cursor, "downloadId")),
                text("filepath"),
                text("tag"),
                cursor.getLong(getColumnIndexOrThrow(cursor, "progress")),
                cursor.getLong(getColumnIndexOrThrow(cursor, "total")),
                cursor.getString(getColumnIndexOrThrow(cursor, "status")),
                cursor.getInt(getColumnIndexOrThrow(cursor, "paused")) != 0
            )
        }
    }
}
