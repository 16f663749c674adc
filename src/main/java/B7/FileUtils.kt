package B7

/** Path and size helpers of app.download.FileUtils under the names the download worker uses. */
object FileUtils {
    val downloadsPath: String get() = app.download.FileUtils.downloadsPath

    /** Human-readable size, e.g. 1536 -> "1.5 KB". */
    fun formatSize(bytes: Long): String = app.download.FileUtils.formatBytes(bytes)
}
