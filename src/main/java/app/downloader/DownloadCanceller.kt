/*
 * Pauses the FileDownloader task with the given id through the library's shared instance, and can
 * be called statically from Java.
 */
package app.downloader

import com.liulishuo.filedownloader.FileDownloader

/** Stops a running FileDownloader task by id (FileDownloader.pause). */
object DownloadCanceller {
    @JvmStatic
    fun cancelDownload(downloadId: Int) {
        FileDownloader.getImpl().pause(downloadId)
    }
}
