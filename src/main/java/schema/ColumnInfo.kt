package schema

import androidx.room.ColumnInfo.Companion.BLOB
import androidx.room.ColumnInfo.Companion.INTEGER
import androidx.room.ColumnInfo.Companion.REAL
import androidx.room.ColumnInfo.Companion.TEXT
import androidx.room.ColumnInfo.Companion.UNDEFINED
import androidx.room.util.TableInfo.Companion.CREATED_FROM_DATABASE
import androidx.room.util.TableInfo.Companion.CREATED_FROM_ENTITY
import androidx.room.util.TableInfo.Companion.CREATED_FROM_UNKNOWN
import java.util.Locale

// Stands for androidx.room.util.TableInfo.Column as read from a live table.
class ColumnInfo(
    @JvmField val primaryKeyPosition: Int,
    @JvmField val name: String,
    @JvmField val type: String,
    @JvmField val defaultValue: String?,
    @JvmField val notNull: Boolean,
    /** CREATED_FROM_ENTITY or CREATED_FROM_DATABASE (read from a live table). */
    @JvmField val createdFrom: Int
) {
    /** SQLite type affinity of [type], one of Room's ColumnInfo constants (TEXT, INTEGER...). */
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
        if (createdFrom == CREATED_FROM_ENTITY && other.createdFrom == CREATED_FROM_DATABASE && defaultValue != null &&
            defaultValue != other.defaultValue
        ) return false
        if (createdFrom == CREATED_FROM_DATABASE && other.createdFrom == CREATED_FROM_ENTITY && other.defaultValue != null &&
            other.defaultValue != defaultValue
        ) return false
        if (createdFrom != CREATED_FROM_UNKNOWN && createdFrom == other.createdFrom && defaultValue != other.defaultValue) return false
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
            if (type == null) return BLOB
            val upper = type.uppercase(Locale.US)
            return when {
                upper.contains("INT") -> INTEGER
                upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT") -> TEXT
                upper.contains("BLOB") -> BLOB
                upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB") -> REAL
                else -> UNDEFINED
            }
        }
    }
}
