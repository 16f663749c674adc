/*
 * Invoked with an id and a path, it moves to the main thread and there swaps the lookup dialog for
 * the download dialog. A null id or path is passed on as an empty string.
 */
package app.home.actions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

/**
 * Home's callback for a download it enqueued (kind 0): gets the download id and the file path
 * and opens the progress dialog that polls them.
 */
class HomeDownloadCallback(
    private val fragment: HomeFragment,
    private val activity: Activity,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(id: Any?, filePath: Any?) {
        // Posting to the main looper lets this callback be called from any thread, while dialog
        // work still runs on the UI thread.
        Handler(Looper.getMainLooper()).post {
            // Checked inside the posted block because the fragment may detach, or the activity
            // finish, between the call and the block running.
            if (!fragment.isAdded || activity.isFinishing) return@post
            // The lookup dialog gives way to the download's own dialog.
            fragment.progressDialog?.dismiss()
            fragment.progressDialog = null
            // The first call only builds and shows the dialog; the next one starts polling the download.
            if (fragment.downloadDialog == null) fragment.showDownloadInfoDialog(activity, "", "", "")
            fragment.showDownloadInfoDialog(activity, id?.toString().orEmpty(), filePath?.toString().orEmpty(), "")
        }
    }
}
