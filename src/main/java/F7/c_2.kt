package F7

import com.liulishuo.filedownloader.FileDownloader

/** `c_2.a` is the FileDownloader instance; g() makes sure its download service is bound. */
class c_2 private constructor() {

    fun g() {
        val downloader = FileDownloader.getImpl()
        if (!downloader.isServiceConnected) downloader.bindService()
    }

    companion object {
        @JvmField
        val a = c_2()
    }
}
