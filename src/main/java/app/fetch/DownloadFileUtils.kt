package app.fetch

import android.content.Context
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File

/** Stands for FileDownloadUtils' cached "filenames converted" marker check. */
object DownloadFileUtils {
    /** Cached result of the marker-file check; null until first computed. */
    @JvmStatic
    var markerFileExists: Boolean? = null

    /** The marker file FileDownloader writes once old filenames have been converted. */
    @JvmStatic
    fun getMarkerFile(context: Context): File = FileDownloadUtils.getConvertedMarkedFile(context)
}
