package app.sqlite

import android.content.Context

class FrameworkOpenHelper(
    private val context: Context,
    override val databaseName: String?,
    private val callback: OpenCallback,
    private val useNoBackup: Boolean,
    private val readOnly: Boolean
) : SqliteOpenHelper {

    /**
     * The helper is built on first access only, so close() before any database use has nothing to
     * close.
     */
    private val lazyDatabase: Lazy<FileLocationClickListener> = lazy { createDatabase() }
    private var writeAheadLoggingEnabled = false

    private fun createDatabase(): FileLocationClickListener {
        val helper = FileLocationClickListener(context, databaseName, callback, useNoBackup, readOnly)
        helper.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
        return helper
    }

    override fun close() {
        if (lazyDatabase.isInitialized()) {
            lazyDatabase.value.close()
        }
    }

    override val writableDatabase: SqliteDatabase
        get() = lazyDatabase.value.getDatabase(true)

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        // An existing helper gets the change at once; otherwise only the stored flag applies when
        // it is created.
        if (lazyDatabase.isInitialized()) {
            lazyDatabase.value.setWriteAheadLoggingEnabled(enabled)
        }
        // Remembered so that a helper created later picks the setting up
        writeAheadLoggingEnabled = enabled
    }
}
