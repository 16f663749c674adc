package schema

import java.util.Locale

// Stands for androidx.room.util.TableInfo.Column as read from a live table.
class ColumnInfo(
    @JvmField val primaryKeyPosition: Int,
    @JvmField val name: String,
    @JvmField val type: String,
    @JvmField val defaultValue: String?,
    @JvmField val notNull: Boolean,
    /** 1 = from the entity, 2 = read from the database. */
    @JvmField val createdFrom: Int
) {
    /** SQLite type affinity of [type] (1 text, 2 numeric... as in Room's ColumnInfo constants). */
    @JvmField
    val affinity: Int = findAffinity(type)

    val isPrimaryKey: Boolean
        get() = primaryKeyPosition > 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColumnInfo) return false
        if (primaryKeyPosition != other.primaryKeyPosition) return false
        if (name != other.name) return false
        if (notNull != other.notNull) return false
        if (createdFrom == 1 && other.createdFrom == 2 && defaultValue != null &&
            defaultValue != other.defaultValue
        ) return false
        if (createdFrom == 2 && other.createdFrom == 1 && other.defaultValue != null &&
            other.defaultValue != defaultValue
        ) return false
        if (createdFrom != 0 && createdFrom == other.createdFrom && defaultValue != other.defaultValue) return false
        return affinity == other.affinity
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + affinity
        result = 31 * result + if (notNull) 1231 else 1237
        result = 31 * result + primaryKeyPosition
        return result
    }

    override fun toString(): String =
        "Column{name='$name', type='$type', affinity='$affinity', notNull=$notNull, " +
            "primaryKeyPosition=$primaryKeyPosition, defaultValue='${defaultValue ?: "undefined"}'}"

    private companion object {
        fun findAffinity(type: String?): Int {
            if (type == null) return 5
            val upper = type.uppercase(Locale.US)
            return when {
                upper.contains("INT") -> 3
                upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT") -> 2
                upper.contains("BLOB") -> 5
                upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB") -> 4
                else -> 1
            }
        }
    }
}
