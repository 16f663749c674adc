/*
 * Collects a target path and an optional file name, and applies them to the FileDownloader task
 * only in start, so the setters may come in any order before it. The task itself is created at
 * construction and exposed for other settings.
 */
package app.fetch

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/** Wraps a FileDownloader task built from a url: target path, optional file name, start. */
class DownloadTaskBuilder(url: String?) {

    val task: BaseDownloadTask = FileDownloader.getImpl().create(url)

    private var path: String? = null
    private var fileName: String? = null

    fun setPath(path: String?): DownloadTaskBuilder {
        this.path = path
        return this
    }

    /** Used only when the path names a directory: the file is then saved under this name. */
    fun setFileName(name: String?): DownloadTaskBuilder {
        fileName = name
        return this
    }

    /** Starts the download and returns its id. */
    fun start(): Int {
        val target = path
        val name = fileName
        if (target != null) {
            // Example: path /sdcard/Download, an existing directory, with name a.mp4 gives
            // /sdcard/Download/a.mp4. A plain file path or an empty name uses the path as given,
            // and a null path leaves the task's path unset.
            if (!name.isNullOrEmpty() && File(target).isDirectory) {
                task.setPath(File(target, name).path)
            } else {
                task.setPath(target)
            }
        }
        return task.start()
    }
}
