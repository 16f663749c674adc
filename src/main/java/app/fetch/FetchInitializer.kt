package app.fetch

import android.content.Context
import com.liulishuo.filedownloader.FileDownloader

/** Stands for FileDownloader.setup(Context). */
object FetchInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        FileDownloader.setup(context)
    }
}
