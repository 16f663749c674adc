package s2

import android.content.Context
import com.liulishuo.filedownloader.util.FileDownloadHelper

/** Stands for com.liulishuo.filedownloader.util.FileDownloadHelper; b = getAppContext(). */
object s_2 {
    val b: Context
        get() = FileDownloadHelper.getAppContext()
}
