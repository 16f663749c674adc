package dbquery

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteQuery

/** Stands for androidx.room.util.roomQuery(db, query, maybeCopy, null). */
object QueryRunner {
    @JvmStatic
    fun query(database: RoomDatabase, query: SupportSQLiteQuery, maybeCopy: Boolean): Cursor =
        roomQuery(database, query, maybeCopy, null)
}
