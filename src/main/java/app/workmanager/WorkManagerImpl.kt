package app.workmanager

import android.content.Context
import androidx.room.SharedSQLiteStatement
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.WorkDatabase

// Stands for androidx.work.impl.WorkManagerImpl as seen by the R8-renamed internals: a view over
// the real manager, its database (c/t/o transaction calls, A() the work spec DAO) and schedulers.
class WorkManagerImpl(@JvmField val manager: androidx.work.impl.WorkManagerImpl) {

    val context: Context
        get() = manager.applicationContext

    val configuration: Configuration
        get() = manager.configuration

    val schedulers: List<Scheduler>
        get() = manager.schedulers

    val workDatabase: WorkDb by lazy { WorkDb(manager.workDatabase) }

    /** The WorkDatabase with its R8 member names. */
    class WorkDb(@JvmField val database: WorkDatabase) {
        private val specDao by lazy { WorkSpecDao(this) }

        /** assertNotMainThread */
        fun b() = database.assertNotMainThread()

        /** beginTransaction */
        @Suppress("DEPRECATION")
        fun c() = database.beginTransaction()

        /** setTransactionSuccessful */
        @Suppress("DEPRECATION")
        fun t() = database.setTransactionSuccessful()

        /** endTransaction */
        @Suppress("DEPRECATION")
        fun o() = database.endTransaction()

        /** workSpecDao */
        fun A(): WorkSpecDao = specDao
    }

    /** The parts of WorkSpecDao_Impl the reset path uses. */
    class WorkSpecDao(@JvmField val database: WorkDb) {
        /** Marks every unfinished work spec as not yet scheduled. */
        @JvmField
        val resetStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database.database) {
            override fun createQuery(): String =
                "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)"
        }
    }
}
