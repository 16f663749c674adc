/*
 * The one shared instance binds the FileDownloader service only when it is not connected, so
 * repeated calls don't bind again.
 */
package app.fetch

import com.liulishuo.filedownloader.FileDownloader

/** bindIfDisconnected() makes sure the FileDownloader download service is bound. */
class DownloadServiceBinder private constructor() {

    fun bindIfDisconnected() {
        val downloader = FileDownloader.getImpl()
        if (!downloader.isServiceConnected) downloader.bindService()
    }

    companion object {
        @JvmField
        val instance = DownloadServiceBinder()
    }
}
