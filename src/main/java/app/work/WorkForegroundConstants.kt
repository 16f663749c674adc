/*
 * Holds the prefixed WorkManager log tag for WorkForegroundRunnable.
 */
package app.work

import androidx.work.Logger

@JvmField
val TAG: String = Logger.tagWithPrefix("WorkForegroundRunnable")
