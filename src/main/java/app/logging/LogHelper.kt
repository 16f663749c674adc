/*
 * Appends the number to the message at warning level, e.g. "count=" and 3 log "count=3".
 */
package app.logging

import android.util.Log

// Stands for media3's outlined Log.w(tag, message + value).
object LogHelper {
    @JvmStatic
    fun logWithValue(value: Int, message: String, tag: String) {
        Log.w(tag, message + value)
    }
}
