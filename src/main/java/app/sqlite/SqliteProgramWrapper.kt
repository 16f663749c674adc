/*
 * Adapts a platform SQLiteProgram to SupportSQLiteProgram. Each method forwards to the delegate
 * unchanged, so bind indexes are SQLite's 1-based positions, and close releases the wrapped
 * program.
 */
package app.sqlite

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

open class SqliteProgramWrapper(private val delegate: SQLiteProgram) : SupportSQLiteProgram {

    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun close() {
        delegate.close()
    }

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun clearBindings() {
        delegate.clearBindings()
    }
}
