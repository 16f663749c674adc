package C7

import com.liulishuo.filedownloader.FileDownloadServiceProxy

/** Stands for FileDownloadServiceProxy.getImpl(): `a.a` is its handler (an o_2). */
class g_2 private constructor() {

    val a: Any = o_2(FileDownloadServiceProxy.getImpl())

    companion object {
        val a = g_2()
    }
}
