/*
 * Dispatches on kind to one of several small callbacks, which take their inputs from first, second
 * and the call's own arguments. Most kinds live in the one-argument invoke. The two-argument form
 * handles only kind 5 and passes every other kind on with its first argument, so both forms reach
 * the same body. Kind 11 keeps a finished flag, so a batch's final dialog state is shown only once
 * even though the observer keeps firing.
 */
package app.actions

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.WorkInfo
import app.batchdownload.UserNameCallback
import app.media.DownloadedFile
import app.posts.query.DownloadedFileDao
import app.util.AppUtils
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

/**
 * Callbacks grouped by kind (one class for many small lambdas). It is both a one- and a two-value
 * function; each kind uses the form its caller calls.
 * - 2 (dao, files): database body that stores the finished files in the DownloadedFile table.
 * - 3 (status, downloadId): database body that sets a download's status.
 * - 5: progress callback of a relaunched download; the progress is only logged.
 * - 11 (dialog, activity): observer of the batch's work infos; once all are finished it shows the
 *   failure (none succeeded) or the completed state (some failed).
 * - 12 (activity, fragment): result of the rewarded ad; closes the ad loading dialog and, when the
 *   reward was earned, grants the extra batch downloads.
 */
class MultiActionLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any? = null,
    @JvmField val second: Any? = null,
) : (Any?) -> Unit, (Any?, Any?) -> Unit {

    private var finished = false

    override fun invoke(value: Any?) {
        when (kind) {
            2 -> {
                // Kind 2 ignores the call's argument: the dao and the files both come from the
                // constructor, and the files are spread as varargs into insert.
                val dao = first as DownloadedFileDao
                @Suppress("UNCHECKED_CAST")
                val files = (second as Array<out DownloadedFile>)
                dao.insert(*files)
            }
            3 -> {
                val db = value as SupportSQLiteDatabase
                // The status is bound from first and the download id from second, both as text.
                // The database passed to this call runs the statement.
                val statement = db.compileStatement("UPDATE DownloadingFile SET status = ? WHERE downloadId = ?")
                statement.bindString(1, first.toString())
                statement.bindString(2, second.toString())
                statement.executeUpdateDelete()
            }
            // When kind 5 is called with one value, it goes to the two-value form with a null
            // second, which only logs it.
            5 -> invoke(value, null)
            11 -> onBatchWork(value as? List<*>)
            12 -> {
                AppUtils.dismissAdDialog()
                // Here second must be the batch posts fragment, and the ad result value is handed
                // to UserNameCallback of kind 0.
                UserNameCallback(second as BatchDownloadsPostsFragment, 0).invoke(value)
            }
            else -> Log.w(TAG, "kind $kind called with one value")
        }
    }

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            5 -> Log.i(TAG, "download progress $first / $second")
            else -> invoke(first)
        }
    }

    private fun onBatchWork(infos: List<*>?) {
        val dialog = first as DownloadingDialogue
        val activity = second as FragmentActivity
        // Returns early once the flag is set, or when the dialog is detached or has no view, so a
        // late work update after the dialog closes touches nothing.
        if (finished || !dialog.isAdded || dialog.view == null) return
        // The completed state may already be showing (the worker's callback got there first).
        if (dialog.binding.lottieDownload.visibility == android.view.View.VISIBLE) {
            finished = true
            return
        }
        val works = infos?.filterIsInstance<WorkInfo>() ?: return
        // An empty list or any unfinished work leaves the flag unset, so the next update is
        // checked again from the start.
        if (works.isEmpty() || !works.all { it.state.isFinished }) return
        finished = true
        val succeeded = works.count { it.state == WorkInfo.State.SUCCEEDED }
        // The worker's per-file callback (DialogActionHandler kind 1) moves the progress on; with a
        // failed work it never reaches the last item.
        if (succeeded == 0) dialog.showFailure(activity)
        else if (succeeded < works.size) dialog.showCompleted(activity)
    }

    private companion object {
        const val TAG = "MultiActionLambda"
    }
}
