/*
 * Adapts a DAO read to a plain function of Any. It accepts a raw SupportSQLiteDatabase or a
 * RoomDatabase, taking the writable database from the latter, and any other argument throws
 * IllegalArgumentException.
 */
package lookup

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.posts.query.DownloadDao

/**
 * Room DAO read block: finds the in-progress download whose downloadId is [id] (null when there
 * is none). RoomTransactions runs it with the open database as its argument.
 */
class LookupCallable(@JvmField val id: String, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(database: Any?): Any? {
        val db = when (database) {
            is SupportSQLiteDatabase -> database
            is RoomDatabase -> database.openHelper.writableDatabase
            else -> throw IllegalArgumentException("Not a database: $database")
        }
        return DownloadDao.findByDownloadId(db, id)
    }
}
