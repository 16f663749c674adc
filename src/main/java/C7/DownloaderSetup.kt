package C7

import android.content.Context
import com.liulishuo.filedownloader.FileDownloader

/** Stands for FileDownloader.setup(Context). */
object DownloaderSetup {
    @JvmStatic
    fun setup(context: Context) {
        FileDownloader.setup(context)
    }
}
