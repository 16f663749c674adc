package app.fetch

import com.liulishuo.filedownloader.FileDownloadServiceProxy

/** Status and byte counts asked of the FileDownloader service (FileDownloadServiceProxy). */
class DownloadServiceHandler(private val proxy: FileDownloadServiceProxy) {
    fun getStatus(id: Int): Byte = proxy.getStatus(id)
    fun getDownloadedBytes(id: Int): Long = proxy.getSofar(id)
    fun getTotalBytes(id: Int): Long = proxy.getTotal(id)
}
