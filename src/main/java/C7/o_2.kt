package C7

import com.liulishuo.filedownloader.FileDownloadServiceProxy

/** Stands for the FileDownloader service proxy handler: `a(id)` is the task's status byte. */
class o_2(private val proxy: FileDownloadServiceProxy) {
    fun a(id: Int): Byte = proxy.getStatus(id)
}
