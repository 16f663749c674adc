package app.mediautil

import androidx.media3.common.util.Log

// Stands for androidx.media3.common.util.Log.
object LogUtil {
    @JvmStatic
    fun warn(tag: String, message: String) = Log.w(tag, message)
}
