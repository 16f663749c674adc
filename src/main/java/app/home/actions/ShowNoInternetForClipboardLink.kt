/*
 * Shows a new no-internet dialog, tagged "no_internet", on the fragment's parent fragment manager.
 * A retry sends the stored message back through the fragment's clipboard-link handling, using the
 * stored activity.
 */
package app.home.actions

import android.app.Activity


import com.solrinia.instagramdownloader.ui.dialoges.NoInternetDialog
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

class ShowNoInternetForClipboardLink(
    private val fragment: HomeFragment,
    private val activity: Activity,
    private val message: String
) {
    fun show() {
        NoInternetDialog().apply {
            // The qualified this is needed because inside apply, message means the dialog's own
            // field. The retry gets this class's text. The dialog's field is then blanked.
            onRetry = { fragment.handleClipboardLink(this@ShowNoInternetForClipboardLink.activity, this@ShowNoInternetForClipboardLink.message) }
            message = ""
            show(
                fragment.parentFragmentManager,
                "no_internet"
            )
        }
    }
}
