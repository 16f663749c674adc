package app.driver

import androidx.room.util.TableInfo
import sqlite.SqlConnection

/** Room's schema helpers over a driver connection (execSQL, readForeignKeyFieldMappings, readIndex). */
object SchemaUtil {

    /** Runs one SQL statement on [connection] (no result rows). */
    @JvmStatic
    fun execSQL(connection: SqlConnection, sql: String) {
        // use closes the statement even if step throws; the row flag step returns is ignored.
        connection.prepare(sql).use { it.step() }
    }

    /** One row of PRAGMA foreign_key_list: a column pair of foreign key [id], at [sequence]. */
    class ForeignKeyColumn(
        @JvmField val id: Int,
        @JvmField val sequence: Int,
        @JvmField val fromColumn: String,
        @JvmField val toColumn: String
    ) : Comparable<ForeignKeyColumn> {
        override fun compareTo(other: ForeignKeyColumn): Int {
            // Orders by id, then by sequence, e.g. (1,0) < (1,1) < (2,0).
            val idCmp = id - other.id
            return if (idCmp == 0) sequence - other.sequence else idCmp
        }
    }

    /** All rows of a PRAGMA foreign_key_list statement, ordered by key id then sequence. */
    @JvmStatic
    fun readForeignKeyFieldMappings(statement: Statement): List<ForeignKeyColumn> {
        val idIndex = StatementUtil.columnIndexOf(statement, "id")
        val seqIndex = StatementUtil.columnIndexOf(statement, "seq")
        val fromIndex = StatementUtil.columnIndexOf(statement, "from")
        val toIndex = StatementUtil.columnIndexOf(statement, "to")
        val result = ArrayList<ForeignKeyColumn>()
        // The caller owns this statement: it is stepped to the end here but not closed.
        while (statement.step()) {
            result.add(
                ForeignKeyColumn(
                    statement.getLong(idIndex).toInt(),
                    statement.getLong(seqIndex).toInt(),
                    statement.getText(fromIndex),
                    statement.getText(toIndex)
                )
            )
        }
        // Sorting keeps each multi-column key's pairs together and in column order.
        return result.sorted()
    }

    /** The columns and sort orders of index [name] (PRAGMA index_xinfo), or null if unreadable. */
    @JvmStatic
    fun readIndex(connection: SqlConnection, name: String, unique: Boolean): TableInfo.Index? {
        connection.prepare("PRAGMA index_xinfo(`$name`)").use { statement ->
            val seqnoIndex = StatementUtil.columnIndexOf(statement, "seqno")
            val cidIndex = StatementUtil.columnIndexOf(statement, "cid")
            val nameIndex = StatementUtil.columnIndexOf(statement, "name")
            val descIndex = StatementUtil.columnIndexOf(statement, "desc")
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                return null
            }
            // TreeMaps keyed by seqno give the columns in index order, whatever order the rows
            // arrive in.
            val columnsMap = java.util.TreeMap<Int, String>()
            val ordersMap = java.util.TreeMap<Int, String>()
            while (statement.step()) {
                val cid = statement.getLong(cidIndex).toInt()
                // Negative cids are the rowid/auxiliary columns of the index.
                if (cid < 0) {
                    continue
                }
                val seq = statement.getLong(seqnoIndex).toInt()
                columnsMap[seq] = statement.getText(nameIndex)
                // desc is 1 for a descending column, so an index on (a, b DESC) gives the orders
                // ASC, DESC.
                ordersMap[seq] = if (statement.getLong(descIndex) > 0) "DESC" else "ASC"
            }
            // The two lists line up by position because both maps share the same seqno keys.
            return TableInfo.Index(name, unique, columnsMap.values.toList(), ordersMap.values.toList())
        }
    }
}
