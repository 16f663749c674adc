/*
 * Reacts to actions on one row of the downloads list, with kind choosing the action: 0 resumes the
 * item's download, 1 cancels it, and any other kind opens the downloaded media. Each action takes
 * the DownloadedItem and its adapter position. Resume and cancel write a flag in AppPreferences
 * keyed by the item's original post ID and redraw that row. Longer work runs in the fragment's
 * lifecycleScope, so it stops when the fragment is destroyed.
 */
package app.downloads.jobs

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment

import app.analytics.AnalyticsLogger
import app.download.AppPreferences
import app.downloader.DownloadCanceller
import app.media.MediaType
import app.util.AppUtils
import androidx.work.WorkManager

class DownloadsItemClickHandler(
    val fragment: DownloadsFragment,
    val context: FragmentActivity,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Always builds the cancel handler, and takes its arguments in context-then-fragment order.
     */
    constructor(context: FragmentActivity, fragment: DownloadsFragment) : this(fragment, context, 1)

    override fun invoke(firstArg: Any?, secondArg: Any?): Any? {
        when (kind) {
            0 -> {
                val item = firstArg as DownloadedItem
                val position = secondArg as Int
                // The flag that cancel sets to true is reset here before the row is redrawn, so
                // the adapter reads the new value.
                AppPreferences.setBooleanPref(item.originalPostId.toString(), false)
                fragment.adapter?.notifyItemChanged(position)
                fragment.lifecycleScope.launch {
                    ResumeDownloadsTask(fragment, item, context).run()
                }
                return Unit
            }

            1 -> {
                val item = firstArg as DownloadedItem
                val position = secondArg as Int
                try {
                    // The preference and row update run only after both cancellations return; if
                    // either throws, the exception is printed and the row is left as it was.
                    DownloadCanceller.cancelDownload(item.downloadId.toInt())
                    val workManager = WorkManager.getInstance(context)
                    workManager.cancelAllWorkByTag(item.filePath)
                    AppPreferences.setBooleanPref(item.originalPostId.toString(), true)
                    fragment.adapter?.notifyItemChanged(position)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                return Unit
            }

            else -> {
                val item = firstArg as DownloadedItem
                val position = secondArg as Int
                try {
                    AnalyticsLogger.logEvent("view_item_in download_screen")
                    // Multi-item posts are checked first, so a multi-item video goes to
                    // ShowDownloadedItemTask, not to the video path.
                    if (item.isMultiItems) {
                        fragment.lifecycleScope.launch {
                            ShowDownloadedItemTask(fragment, item, position, context).run()
                        }
                    } else if (item.mediaType == MediaType.VIDEO) {
                        fragment.lifecycleScope.launch {
                            FindDownloadedItemIndexTask(fragment, item, context).run()
                        }
                    } else {
                        fragment.lifecycleScope.launch {
                            DownloadedIndexLoader(fragment, item, context).load()
                        }
                    }
                } catch (ex: Exception) {
                    // Reached only through the analytics call or the launches themselves; an error
                    // inside a launched task stays in that coroutine and shows no toast.
                    val message = fragment.getString(R.string.error_opening_file)
                    AppUtils.showToast(context, message)
                    ex.printStackTrace()
                }
                return Unit
            }
        }
    }
}
