/*
 * Clears the fragment's polling and dialog references when the dialog closes. The pending runnable
 * is removed from the handler before its reference is dropped, because once the reference is gone
 * the runnable could no longer be found to cancel.
 */
package homeactions

import android.app.Activity
import android.content.DialogInterface
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

/**
 * Home's download dialog was closed: progress polling stops and the dialog is dropped, so the
 * next download builds a fresh one.
 */
class DismissListener(
    private val fragment: HomeFragment,
    private val activity: Activity,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.downloadingRunnable?.let { fragment.mainHandler?.removeCallbacks(it) }
        fragment.downloadingRunnable = null
        fragment.downloadDialog = null
    }
}
