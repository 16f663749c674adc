/*
 * A shared Room statement that can also compile a new statement from its own query.
 */
package app.room

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

// Stands for androidx.room.SharedSQLiteStatement, with the statement factory its lazy holder calls.
abstract class SharedStatement(private val db: RoomDatabase) : SharedSQLiteStatement(db) {
    /** Compiles a fresh statement for [createQuery]. */
    fun createStatement(): SupportSQLiteStatement {
        // Throws on the main thread unless the database allows main-thread queries.
        db.assertNotMainThread()
        return db.compileStatement(createQuery())
    }
}
