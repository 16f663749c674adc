/*
 * Holds the WorkManager-prefixed log tag for messages about work Data.
 */
package app.work

// Stands for the log tag of androidx.work.Data.
object DataTag {
    @JvmField
    val TAG: String = androidx.work.Logger.tagWithPrefix("Data")
}
