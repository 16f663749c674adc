package Q5

import com.liulishuo.filedownloader.util.FileDownloadUtils

/** Stands for FileDownloadUtils.generateId: the FileDownloader id of a url + target path. */
object b_2 {
    @JvmStatic
    fun o(url: String?, path: String?, pathAsDirectory: Boolean): Int =
        FileDownloadUtils.generateId(url, path, pathAsDirectory)
}
