package N7

import android.content.Context
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File

/** Stands for FileDownloadUtils' "filenames converted" marker: `d` caches the check, d(ctx) is the file. */
object e_2 {
    @JvmStatic
    var d: Boolean? = null

    @JvmStatic
    fun d(context: Context): File = FileDownloadUtils.getConvertedMarkedFile(context)
}
