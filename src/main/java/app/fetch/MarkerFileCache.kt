/*
 * Keeps a flag of its own, separate from DownloadFileUtils', and looks up the same marker file
 * through FileDownloadUtils.
 */
package app.fetch

import android.content.Context
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File

/**
 * The notification worker's own cache of FileDownloadUtils' "filenames converted" marker check,
 * kept apart from the one in DownloadFileUtils.
 */
object MarkerFileCache {
    /** Cached result of the marker-file check; null until first computed. */
    @JvmStatic
    var markerFileExists: Boolean? = null

    /**
     * Delegates to the same FileDownloadUtils call as DownloadFileUtils.getMarkerFile, so both
     * return the same file for a given context.
     */
    @JvmStatic
    fun getMarkerFile(context: Context): File = FileDownloadUtils.getConvertedMarkedFile(context)
}
