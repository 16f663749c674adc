package C7

import android.content.Context
import com.liulishuo.filedownloader.FileDownloader
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor

/**
 * Stands for FileDownloader's static entry points (setup, status and byte counts by id), plus the
 * launcher pool holder (executor `a`, its queue `b`) that ObjectWrapper fills in.
 */
class n_2 {
    @JvmField
    var a: ThreadPoolExecutor? = null

    @JvmField
    var b: LinkedBlockingQueue<Runnable>? = null

    companion object {
        /** FileDownloader.setup(context). */
        @JvmStatic
        fun i(context: Context) {
            FileDownloader.setup(context)
        }

        /** Status byte of the task with this id and target path. */
        @JvmStatic
        fun f(id: Int, path: String?): Byte = FileDownloader.getImpl().getStatus(id, path)

        /** Bytes downloaded so far. */
        @JvmStatic
        fun e(id: Int): Long = FileDownloader.getImpl().getSoFar(id)

        /** Total bytes of the file, 0 while unknown. */
        @JvmStatic
        fun g(id: Int): Long = FileDownloader.getImpl().getTotal(id)
    }
}
