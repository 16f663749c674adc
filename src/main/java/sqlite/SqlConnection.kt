/*
 * Adapts a SupportSQLiteDatabase to a prepare, step and read statement model. SupportConnection
 * hands out statements, and each statement collects its bound arguments. On its first step a
 * statement either executes the SQL once or opens a cursor, and rows are then read at the cursor's
 * current position.
 */
package sqlite

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.driver.Statement

// Stands for androidx.sqlite.SQLiteConnection (Room's driver connection).
interface SqlConnection : AutoCloseable {
    fun prepare(sql: String): Statement

    /**
     * Closing does nothing by default, so the database stays open after a connection is closed.
     */
    override fun close() {}

    companion object {
        /** A connection over an open support database; closing it leaves the database open. */
        @JvmStatic
        fun of(database: SupportSQLiteDatabase): SqlConnection = SupportConnection(database)
    }
}

private class SupportConnection(private val database: SupportSQLiteDatabase) : SqlConnection {
    override fun prepare(sql: String): Statement = SupportStatement(database, sql)
}

/**
 * Queries (SELECT, PRAGMA, WITH, VALUES) read through a cursor opened on the first step; any other
 * statement is executed on its first step and yields no row.
 */
private class SupportStatement(
    private val database: SupportSQLiteDatabase,
    private val sql: String
) : Statement {
    private val args = ArrayList<Any?>()
    private var cursor: Cursor? = null
    private var executed = false
    /**
     * Both leading whitespace and case are ignored, so "  select 1" counts as a query.
     */
    private val isQuery: Boolean = sql.trimStart().let { text ->
        listOf("SELECT", "PRAGMA", "WITH", "VALUES", "EXPLAIN").any { text.startsWith(it, ignoreCase = true) }
    }

    private fun bind(index: Int, value: Any?) {
        // Indexes are 1-based and gaps fill with null: bind(3, x) on an empty list adds three
        // nulls and then sets slot 2.
        while (args.size < index) args.add(null)
        args[index - 1] = value
    }

    override fun bindBlob(index: Int, value: ByteArray) = bind(index, value)
    override fun bindDouble(index: Int, value: Double) = bind(index, value)
    override fun bindLong(index: Int, value: Long) = bind(index, value)
    override fun bindText(index: Int, value: String) = bind(index, value)
    override fun bindNull(index: Int) = bind(index, null)

    override fun step(): Boolean {
        if (!isQuery) {
            if (!executed) {
                executed = true
                // Runs once per reset; later steps return false without running the SQL again.
                database.execSQL(sql, args.toTypedArray())
            }
            return false
        }
        // Arguments are copied when the cursor opens, so bindings made after the first step take
        // effect only after reset.
        val current = cursor ?: database.query(SimpleSQLiteQuery(sql, args.toTypedArray())).also { cursor = it }
        return current.moveToNext()
    }

    private fun row(): Cursor = checkNotNull(cursor) { "step() has not returned a row" }

    override fun getBlob(index: Int): ByteArray = row().getBlob(index)
    override fun getDouble(index: Int): Double = row().getDouble(index)
    override fun getLong(index: Int): Long = row().getLong(index)
    override fun getText(index: Int): String = row().getString(index)
    override fun isNull(index: Int): Boolean = row().isNull(index)

    override fun getColumnCount(): Int {
        // Opening the cursor here also moves it to the first row, so it is rewound to -1 and the
        // caller's next step still returns row one. Non-query statements report 0 columns.
        if (isQuery && cursor == null) step().also { cursor?.moveToPosition(-1) }
        return cursor?.columnCount ?: 0
    }

    override fun getColumnName(index: Int): String {
        getColumnCount()
        return row().getColumnName(index)
    }

    override fun reset() {
        // Bindings are kept; only clearBindings empties them.
        cursor?.close()
        cursor = null
        executed = false
    }

    override fun clearBindings() {
        args.clear()
    }

    override fun close() {
        cursor?.close()
        cursor = null
    }
}
