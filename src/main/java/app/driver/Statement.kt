/*
 * Defines a prepared SQL statement as the schema and column helpers use it: bind parameters, call
 * step to move through the rows, read columns by index, then close.
 */
package app.driver

// Stands for androidx.sqlite.SQLiteStatement (Room's driver statement): bound, then stepped row by row.
interface Statement : AutoCloseable {
    fun bindBlob(index: Int, value: ByteArray)
    fun bindDouble(index: Int, value: Double)
    fun bindLong(index: Int, value: Long)
    fun bindText(index: Int, value: String)
    fun bindNull(index: Int)

    /** Moves to the next row (or runs a non-query statement); false when there is no row. */
    fun step(): Boolean

    fun getBlob(index: Int): ByteArray
    fun getDouble(index: Int): Double
    fun getLong(index: Int): Long
    fun getText(index: Int): String
    fun isNull(index: Int): Boolean
    fun getColumnCount(): Int
    fun getColumnName(index: Int): String

    /**
     * Built from getColumnCount and getColumnName, so implementers supply only those two; column
     * indices run from 0.
     */
    fun getColumnNames(): List<String> = List(getColumnCount()) { getColumnName(it) }

    /** Rewinds so that the next step starts again from the first row; bindings are kept. */
    fun reset()

    /** Drops all bindings. */
    fun clearBindings()

    override fun close()
}
