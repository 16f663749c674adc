/*
 * Reads and writes the application context straight through FileDownloadHelper; no backing field
 * is kept here.
 */
package app.fetch

import android.content.Context
import com.liulishuo.filedownloader.util.FileDownloadHelper

/** Stands for the application context FileDownloader holds (FileDownloadHelper.holdContext / getAppContext). */
object AppContextHolder {
    var context: Context
        get() = FileDownloadHelper.getAppContext()
        set(value) = FileDownloadHelper.holdContext(value)
}
