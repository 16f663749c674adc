package schema

// Stands for androidx.room.util.TableInfo.ForeignKey.
data class ForeignKeyInfo(
    @JvmField val referenceTable: String,
    @JvmField val onDelete: String,
    @JvmField val columnNames: List<String>,
    @JvmField val onUpdate: String,
    @JvmField val referenceColumnNames: List<String>
)
