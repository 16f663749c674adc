package transactions

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/** Same as util.RoomTransactions.perform, under the name the Java tasks call. */
object RoomTransactions {
    @JvmStatic
    fun <R> execute(
        database: RoomDatabase,
        isReadOnly: Boolean,
        inTransaction: Boolean,
        block: (SupportSQLiteDatabase) -> R
    ): R = util.RoomTransactions.perform(database, isReadOnly, inTransaction, block)
}
