/*
 * Both kinds dismiss the no-internet dialog first; any kind other than 0 then calls its onRetry,
 * and a null onRetry is skipped.
 */
package app.downloader.ui

import android.view.View
import com.solrinia.instagramdownloader.ui.dialoges.NoInternetDialog

/** The no-internet dialog's buttons: kind 0 closes it, kind 1 closes it and runs its retry. */
class RetryClickListener(
    @JvmField val dialog: NoInternetDialog,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismissAllowingStateLoss()
        if (kind != 0) dialog.onRetry?.invoke()
    }
}
