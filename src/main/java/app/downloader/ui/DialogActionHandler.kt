/*
 * Brings background callbacks into the download dialog. Invoking the handler posts its work to the
 * main looper. There, kind 0 clears the dialog's progress counters and, if its view exists, swaps
 * the login button for the progress bar. Any other kind advances the progress display by launching
 * runProgressTicker in the dialog's lifecycle scope. That happens only while the dialog is
 * attached and is not already showing its completed animation.
 */
package app.downloader.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import kotlinx.coroutines.launch

/**
 * The download dialog's global actions (set into ShareUtils/DownloadActions while the dialog is
 * up). kind 0 (resetAction) puts the dialog back to its start state for a new download. kind 1
 * (cancelAction, called by the worker after each saved file) counts one file done
 * (runProgressTicker): the dialog shows the share reached, and the completed state once every
 * file is in.
 */
class DialogActionHandler(
    @JvmField val dialog: DownloadingDialogue,
    @JvmField val activity: FragmentActivity,
    @JvmField val kind: Int,
) : () -> Unit {

    /** The worker calls these from its own thread: the dialog is updated on the main thread. */
    override fun invoke() {
        Handler(Looper.getMainLooper()).post { run() }
    }

    private fun run() {
        when (kind) {
            0 -> {
                dialog.completedCount = 0
                dialog.progressState = null
                // The counters are reset even without a view; only the widget changes need the
                // binding.
                if (dialog.view != null) {
                    dialog.binding.btnLogin.visibility = View.GONE
                    dialog.binding.progressBar.visibility = View.VISIBLE
                }
            }
            else -> {
                if (!dialog.isAdded || dialog.view == null) return
                // Already showing the completed state (the work observers may have got there first).
                if (dialog.binding.lottieDownload.visibility == View.VISIBLE) return
                // One file more (runProgressTicker): the share reached, the completed state after the last.
                dialog.lifecycleScope.launch { runProgressTicker(dialog, activity) }
            }
        }
    }
}
