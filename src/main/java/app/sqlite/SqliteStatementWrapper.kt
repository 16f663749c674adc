package app.sqlite

import android.database.sqlite.SQLiteStatement

class SqliteStatementWrapper(private val delegate: SQLiteStatement) : SqliteProgramWrapper(delegate), SqliteProgram {

    /**
     * Returns the number of rows the statement changed.
     */
    fun executeUpdateDelete(): Int {
        return delegate.executeUpdateDelete()
    }
}
