/*
 * Each value comes from SwitchSupplier kind 23 or 24 on first read and is kept. NONE mode takes no
 * lock, so two concurrent first reads may each compute it.
 */
package app.sqlite

import app.download.SwitchSupplier

// Stands for FrameworkSQLiteDatabase's hidden-API lookups: SQLiteDatabase.getThreadSession() and
// the session's beginTransaction(int, listener, int, signal); each value is null when unavailable.
object DatabaseReflection {
    @JvmField
    val getThreadSessionMethod: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, SwitchSupplier(23))

    @JvmField
    val beginTransactionMethod: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, SwitchSupplier(24))
}
