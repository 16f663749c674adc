/*
 * Implements SupportSQLiteOpenHelper around an OpenHelper that is built lazily the first time
 * writableDatabase or readableDatabase is read. Both getters share that single instance and pass
 * true for writable or false for readable. close and setWriteAheadLoggingEnabled act on the helper
 * only if it already exists, so neither of them opens the database. The WAL flag is kept in a
 * field for when the helper is built.
 */
package app.sqlite

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.factory.DispatchingFunction

class FrameworkOpenHelper(
    val context: Context,
    override val databaseName: String?,
    val callback: SupportSQLiteOpenHelper.Callback,
    val useNoBackup: Boolean,
    val readOnly: Boolean
) : SupportSQLiteOpenHelper {

    /**
     * Kotlin's default lazy is synchronized, so the helper is built once even when several threads
     * open the database together.
     */
    private val lazyDatabase: Lazy<OpenHelper> = lazy { createDatabase() }
    @JvmField
    var writeAheadLoggingEnabled = false

    // DispatchingFunction kind 16 builds the platform helper (no-backup path, WAL flag) from this config.
    private fun createDatabase(): OpenHelper = DispatchingFunction(this, 16).invoke() as OpenHelper

    /**
     * Closing does not reset the lazy value; later getter calls reuse the same OpenHelper
     * instance.
     */
    override fun close() {
        if (lazyDatabase.isInitialized()) {
            lazyDatabase.value.close()
        }
    }

    override val writableDatabase: SupportSQLiteDatabase
        get() = lazyDatabase.value.getSupportDatabase(true)

    override val readableDatabase: SupportSQLiteDatabase
        get() = lazyDatabase.value.getSupportDatabase(false)

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (lazyDatabase.isInitialized()) {
            lazyDatabase.value.setWriteAheadLoggingEnabled(enabled)
        }
        // Remembered so that a helper created later picks the setting up
        writeAheadLoggingEnabled = enabled
    }
}
