/*
 * Reacts to a result on the posts screen. Kind 0 takes an Int code and, for 2, grants more batch
 * downloads and shows a congratulations sheet. Other kinds take a user name, clear the selection
 * and run collectUserName for it in the fragment's lifecycle scope.
 */
package app.batchdownload

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.download.AppPreferences
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserNameCallback(
    val fragment: BatchDownloadsPostsFragment,
    val kind: Int,
) : Function1<Any?, Any?> {

    @Override
    override fun invoke(value: Any?): Any? {
        when(this.kind) {
            0 -> {
                // Branch 0 reacts only when value is 2. Any other value returns with no change.
                val num = value as Int
                if(num == 2) {
                    // For example, a stored count of 3 becomes 13, and the label reads Batch
                    // Downloads Remaining: 13.
                    val current = AppPreferences.remainingDownloads + 10
                    AppPreferences.remainingDownloads = current
                    this.fragment.binding.tvRemaining.setText("Batch Downloads Remaining: " + current)
                    // A standalone Main scope is used, so the sheet launch is not cancelled with
                    // the fragment's lifecycle.
                    CoroutineScope(Dispatchers.Main).launch { ShowCongratulationsCoroutine(fragment).run() }
                }
                return Unit
            }
            else -> {
                val username = value as String
                this.fragment.adapter?.clearSelection()
                Log.i("batch_post", "came into callback with user name ".plus(username))
                this.fragment.lifecycleScope.launch { BatchDownloadsPostsFragment.collectUserName(fragment, username) }
                return Unit
            }
        }
    }

}
