/*
 * Wraps WorkManager's internal manager. Context, configuration and schedulers are passed straight
 * through. The database goes through WorkDb, which forwards the transaction calls and hands out
 * one lazily built WorkSpecDao holding a shared reset statement.
 */
package app.workmanager

import android.content.Context
import androidx.room.SharedSQLiteStatement
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.WorkDatabase

// A view over androidx.work.impl.WorkManagerImpl: the real manager, its database (transaction
// calls and the work spec DAO) and schedulers.
class WorkManagerImpl(@JvmField val manager: androidx.work.impl.WorkManagerImpl) {

    val context: Context
        get() = manager.applicationContext

    val configuration: Configuration
        get() = manager.configuration

    val schedulers: List<Scheduler>
        get() = manager.schedulers

    /**
     * The wrapper is built once, so workSpecDao() keeps returning the same DAO and reuses the same
     * statement.
     */
    val workDatabase: WorkDb by lazy { WorkDb(manager.workDatabase) }

    /** The WorkDatabase calls the reset path makes. */
    class WorkDb(@JvmField val database: WorkDatabase) {
        private val specDao by lazy { WorkSpecDao(this) }

        fun assertNotMainThread() = database.assertNotMainThread()

        /**
         * Room commits only if setTransactionSuccessful runs between beginTransaction and
         * endTransaction; otherwise endTransaction rolls back. Deprecation warnings for these
         * calls are silenced.
         */
        @Suppress("DEPRECATION")
        fun beginTransaction() = database.beginTransaction()

        @Suppress("DEPRECATION")
        fun setTransactionSuccessful() = database.setTransactionSuccessful()

        @Suppress("DEPRECATION")
        fun endTransaction() = database.endTransaction()

        /**
         * Returns the same instance on every call.
         */
        fun workSpecDao(): WorkSpecDao = specDao
    }

    /** The parts of WorkSpecDao_Impl the reset path uses. */
    class WorkSpecDao(@JvmField val database: WorkDb) {
        /** Marks every unfinished work spec as not yet scheduled. */
        @JvmField
        val resetStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database.database) {
            // SharedSQLiteStatement asks for this query when it first compiles the statement, then
            // reuses the compiled form while no one else holds it.
            override fun createQuery(): String =
                "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)"
        }
    }
}
