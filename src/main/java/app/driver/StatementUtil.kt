/*
 * Finds result columns by name on a Statement and wraps serializers as nullable. columnIndexOf
 * scans twice, first for the exact name and then for the backquoted form. getColumnIndexOrThrow
 * builds on it and fails with the list of available names.
 */
package app.driver

/**
 * R8-merged statics: Room's column lookups on a driver statement (columnIndexOf,
 * getColumnIndexOrThrow) and kotlinx.serialization's nullable.
 */
object StatementUtil {

    /** Index of column [name] in [statement]'s result, or -1 (a quoted `name` also matches). */
    @JvmStatic
    fun columnIndexOf(statement: Statement, name: String): Int {
        val count = statement.getColumnCount()
        for (i in 0 until count) {
            if (name == statement.getColumnName(i)) return i
        }
        // The backquoted form is tried only after the exact pass, so an exact match wins, e.g.
        // columns [`id`, id] give 1 for "id".
        val quoted = "`$name`"
        for (i in 0 until count) {
            if (quoted == statement.getColumnName(i)) return i
        }
        return -1
    }

    /** Index of column [name] in [statement]'s result; throws if there is no such column. */
    @JvmStatic
    fun getColumnIndexOrThrow(statement: Statement, name: String): Int {
        val index = columnIndexOf(statement, name)
        if (index >= 0) return index
        val available = List(statement.getColumnCount()) { statement.getColumnName(it) }.joinToString("', '")
        // For example, asking for "x" among columns a and b reports Available columns: ['a', 'b'].
        throw IllegalArgumentException("Column '$name' does not exist. Available columns: ['$available']")
    }

    /**
     * kotlinx.serialization's `serializer.nullable`: the serializer of the same type where null is
     * also a value. The tree has no serialization runtime of its own for it, so the wrapper only
     * carries the element serializer for the code that reads it.
     */
    @JvmStatic
    fun nullable(serializer: Any): NullableSerializer =
        serializer as? NullableSerializer ?: NullableSerializer(serializer)

    /**
     * Two wrappers are equal when their inner serializers are, and nullable never wraps a wrapper
     * a second time.
     */
    class NullableSerializer(@JvmField val serializer: Any) {
        override fun equals(other: Any?): Boolean = other is NullableSerializer && other.serializer == serializer
        override fun hashCode(): Int = serializer.hashCode()
    }
}
