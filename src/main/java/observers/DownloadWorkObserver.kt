/*
 * Receives WorkManager's list of WorkInfo for one download and drives its progress dialog. Percent
 * updates are shown while the work runs, then a single final failure or completion. The done flag
 * makes that final state stick, so later emissions are ignored.
 */
package observers

import androidx.fragment.app.FragmentActivity
import androidx.work.WorkInfo
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue

/**
 * Follows the work of a single download (kind 3: tag = download id) in its dialog: running work
 * shows the downloaded share, an error flag or a failed/cancelled work shows the failure, and a
 * finished work the completed state.
 */
class DownloadWorkObserver(
    @JvmField val dialog: DownloadingDialogue,
    @JvmField val activity: FragmentActivity,
    @JvmField val id: String,
    @JvmField val kind: Int,
) : (Any?) -> Unit {

    /**
     * Set once a final state is shown and never reset, so each instance serves a single download.
     */
    private var done = false

    override fun invoke(value: Any?) {
        when (kind) {
            else -> onWorkInfos(value as? List<*>)
        }
    }

    private fun onWorkInfos(infos: List<*>?) {
        // Skips when the dialog is detached or has no view, because binding would then be
        // unusable.
        if (done || !dialog.isAdded || dialog.view == null) return
        // The completed state may already be showing (the worker's callback got there first).
        if (dialog.binding.lottieDownload.visibility == android.view.View.VISIBLE) {
            done = true
            return
        }
        // With several works under the tag, only the last one in the list is followed; an empty
        // list or no list returns.
        val info = infos?.filterIsInstance<WorkInfo>()?.lastOrNull() ?: return
        when (info.state) {
            WorkInfo.State.SUCCEEDED -> {
                done = true
                dialog.showCompleted(activity)
            }
            WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                done = true
                dialog.showFailure(activity)
            }
            WorkInfo.State.RUNNING -> {
                val progress = info.progress
                // The worker can flag an error while still RUNNING; this shows as a failure, and
                // no percent is shown.
                if (progress.getBoolean("error", false)) {
                    done = true
                    dialog.showFailure(activity)
                    return
                }
                val total = progress.getLong("total", 0L)
                // A total of 0 means the size is unknown, so no percent is shown; this also keeps
                // the division below from dividing by zero.
                if (total > 0L) {
                    val downloaded = progress.getLong("downloaded", 0L)
                    // For example, 3,500,000 of 10,000,000 bytes gives 35; coerceIn caps a
                    // downloaded count above the total at 100.
                    val percent = ((downloaded * 100L) / total).toInt().coerceIn(0, 100)
                    // The tip text is passed back unchanged, so only the status line and the
                    // progress change.
                    dialog.updateStatus(
                        activity,
                        activity.getString(DOWNLOADING_TEXT) + " $percent%",
                        dialog.binding.tvTip.text.toString(),
                        percent
                    )
                }
            }
            else -> {}
        }
    }

    private companion object {
        /** The worker's "downloading" status text. */
        const val DOWNLOADING_TEXT = 2132017762
    }
}
