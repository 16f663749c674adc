/*
 * Creates one FileDownloader task at construction and configures it through calls that return
 * this. Chain addCookie and setFilePath before start.
 */
package app.fetch

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader

/** A FileDownloader task for one url: optional cookie, target file path, start. */
class DownloadRequest(url: String?) {

    private val task: BaseDownloadTask = FileDownloader.getImpl().create(url)

    /** Download id (derived from url and path, so set the path first). */
    val id: Int get() = task.id

    fun addCookie(cookie: String?): DownloadRequest {
        // A null or empty cookie adds no header, so the request goes out without one.
        if (!cookie.isNullOrEmpty()) task.addHeader("Cookie", cookie)
        return this
    }

    fun setFilePath(path: String?): DownloadRequest {
        task.setPath(path)
        return this
    }

    /** Starts the download; returns its id. */
    fun start(): Int = task.start()
}
