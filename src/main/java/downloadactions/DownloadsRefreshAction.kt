/*
 * A suspend function object, run as a coroutine body, that refreshes the downloads list through
 * DownloadsAdapterUpdater.
 */
package downloadactions

import android.app.Activity
import app.downloads.jobs.DownloadsAdapterUpdater
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.CoroutineScope

/** launch block of DownloadsFragment.refresh/loadItems: shows the stored posts in the tab that is showing. */
class DownloadsRefreshAction(
    private val fragment: DownloadsFragment,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns at once when the fragment's view is gone, so no update touches a destroyed view;
        // the completion argument is never used.
        if (fragment.view == null) return
        DownloadsAdapterUpdater(fragment, activity).update()
    }
}
