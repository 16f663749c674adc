/*
 * Keeps one lazily created connector around the download service proxy, which binds and starts the
 * service from a given or held application context.
 */
package app.connection

import android.content.Context
import com.liulishuo.filedownloader.FileDownloadServiceProxy
import com.liulishuo.filedownloader.IFileDownloadServiceProxy
import com.liulishuo.filedownloader.util.FileDownloadHelper

// Stands for FileDownloader's service connection: the download service proxy and its binding.
object ConnectionManager {
    class Connector(@JvmField val client: IFileDownloadServiceProxy) {
        /** Binds (and starts) the download service; a null context falls back to the held one. */
        fun connect(context: Context?) {
            // The application context is held only when none is held yet, so later calls never
            // replace it.
            if (context != null && FileDownloadHelper.getAppContext() == null) {
                FileDownloadHelper.holdContext(context.applicationContext)
            }
            // With no context passed and none held, binding fails with IllegalStateException.
            val target = context ?: FileDownloadHelper.getAppContext()
                ?: throw IllegalStateException("No context to bind the download service with")
            client.bindStartByContext(target)
        }
    }

    /**
     * Created on first access, and every caller gets the same connector.
     */
    @JvmStatic
    val connector: Connector by lazy { Connector(FileDownloadServiceProxy.getImpl()) }
}
