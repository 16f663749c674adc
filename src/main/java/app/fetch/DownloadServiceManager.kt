package app.fetch

import com.liulishuo.filedownloader.FileDownloadServiceProxy

/** Stands for FileDownloadServiceProxy.getImpl(); handler answers per-id status and bytes. */
class DownloadServiceManager private constructor() {

    val handler: DownloadServiceHandler by lazy { DownloadServiceHandler(FileDownloadServiceProxy.getImpl()) }

    companion object {
        @JvmStatic
        val instance = DownloadServiceManager()
    }
}
