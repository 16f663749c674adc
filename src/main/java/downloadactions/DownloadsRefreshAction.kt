package downloadactions

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment
import kotlinx.coroutines.CoroutineScope

/** launch block of DownloadsFragment.refresh: reloads the list of the tab that is showing. */
class DownloadsRefreshAction(
    private val fragment: DownloadsFragment,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.view == null) return
        fragment.loadItems(activity as FragmentActivity)
    }
}
