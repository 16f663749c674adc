package app.downloader.ui

import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import kotlinx.coroutines.delay

/**
 * Advances the dialog's progress by one item.
 * When the last item is done (itemCount reaches 0), shows the completed state after a brief delay.
 */
internal suspend fun runProgressTicker(dialog: DownloadingDialogue, context: FragmentActivity) {
    dialog.completedCount += dialog.progressPercent
    // The percentage passed to the dialog never exceeds 100.
    if (dialog.completedCount > 100) dialog.completedCount = 100

    // Counters still advance when the dialog is detached or the activity is finishing.
    if (dialog.isAdded && !context.isFinishing) {
        val status = context.getString(2132017303, dialog.completedCount)
        val message = context.getString(2132017830)
        dialog.updateStatus(context, status, message, dialog.completedCount)
    }

    // Completion is shown only when the count reaches exactly 0. Any further calls push it
    // negative without showing completion again.
    dialog.itemCount--
    if (dialog.itemCount == 0) {
        delay(50L)
        if (dialog.isAdded && !context.isFinishing) {
            dialog.showCompleted(context)
        }
    }
}
