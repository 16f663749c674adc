/*
 * Wraps one SQLite open helper and does its writes inside explicit transactions. recordDropped
 * keeps a running tally per log source and reason, and inTransaction runs any database function as
 * one unit. A transaction commits only when setTransactionSuccessful is reached; an exception
 * skips it, so endTransaction rolls the work back.
 */
package persistence

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.query.QueryFunction
import metrics.DropReason

// Stands for datatransport SQLiteEventStore: the pending-events database, its clock and limits.
class EventStore(
    private val openHelper: SQLiteOpenHelper,
    @JvmField val clock: Clock,
    @JvmField val config: StoreConfig,
    @JvmField val packageName: String
) {
    fun interface Clock {
        fun getTime(): Long
    }

    /**
     * Defaults are 10 × 1024 × 1024 = 10,485,760 bytes and 7 × 24 × 60 × 60 × 1000 = 604,800,000
     * ms, seven days.
     */
    class StoreConfig(
        @JvmField val maxStorageSizeInBytes: Long = 10L * 1024 * 1024,
        @JvmField val eventCleanUpAgeMs: Long = 7L * 24 * 60 * 60 * 1000
    )

    /**
     * Asks the helper on every call; SQLiteOpenHelper opens or creates the database once and then
     * hands back the same open connection.
     */
    fun getDb(): SQLiteDatabase = openHelper.writableDatabase

    /** Adds [count] to the dropped-events tally of [logSource] for [reason]. */
    fun recordDropped(count: Int, reason: DropReason, logSource: String?) {
        val db = getDb()
        // A null source is stored as an empty string, so all null sources share one row per
        // reason.
        val source = logSource ?: ""
        db.beginTransaction()
        try {
            // Update first, insert only when no row matched, both in one transaction: recording 3
            // and then 2 for the same source and reason leaves a count of 5.
            val updated = db.compileStatement(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? " +
                    "WHERE log_source = ? AND reason = ?"
            ).use { statement ->
                statement.bindLong(1, count.toLong())
                statement.bindString(2, source)
                statement.bindLong(3, reason.number.toLong())
                statement.executeUpdateDelete()
            }
            if (updated == 0) {
                val values = ContentValues()
                values.put("log_source", source)
                values.put("reason", reason.number)
                values.put("events_dropped_count", count.toLong())
                db.insert("log_event_dropped", null, values)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Runs [function] (a QueryFunction or a function of the database) in one transaction. */
    fun inTransaction(function: Any): Any? {
        val db = getDb()
        db.beginTransaction()
        try {
            // A QueryFunction is checked before a Function1, so an object that is both runs as a
            // QueryFunction; anything else throws, and the transaction rolls back.
            @Suppress("UNCHECKED_CAST")
            val result = when (function) {
                is QueryFunction<*, *> -> (function as QueryFunction<SQLiteDatabase, Any?>).apply(db)
                is Function1<*, *> -> (function as (SQLiteDatabase) -> Any?).invoke(db)
                else -> throw IllegalArgumentException("Not a database function: $function")
            }
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /** Applies [function] to [cursor] and closes the cursor afterwards. */
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, function: QueryFunction<Cursor, *>): Any? {
            try {
                return function.apply(cursor)
            } finally {
                cursor.close()
            }
        }
    }
}
