/*
 * Adds executeUpdateDelete, which runs the wrapped statement and returns the delegate's count of
 * affected rows.
 */
package app.sqlite

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteProgram

class SqliteStatementWrapper(private val delegate: SQLiteStatement) : SqliteProgramWrapper(delegate), SupportSQLiteProgram {

    fun executeUpdateDelete(): Int {
        return delegate.executeUpdateDelete()
    }
}
