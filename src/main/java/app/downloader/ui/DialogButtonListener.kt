/*
 * Handles clicks on the download dialog's buttons, with the behavior chosen by kind.
 */
package app.downloader.ui

import android.view.View
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue

/**
 * Buttons of the download dialog. kind 0 is the close cross: it dismisses and reports the outcome
 * to the host (onSuccess when the completed animation is showing, else onFailure). kind 1 is the
 * button shown on failure: it only dismisses.
 */
class DialogButtonListener(
    @JvmField val dialog: DownloadingDialogue,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The outcome is decided before the dismiss call, and it is false when the dialog
                // has no view, so a dialog without a view reports failure.
                val completed = dialog.view != null &&
                    dialog.binding.lottieDownload.visibility == View.VISIBLE
                dialog.dismissAllowingStateLoss()
                if (completed) dialog.onSuccess?.invoke() else dialog.onFailure?.invoke()
            }
            else -> dialog.dismissAllowingStateLoss()
        }
    }
}
