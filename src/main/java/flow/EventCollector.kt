package flow

import android.app.Activity
import app.downloader.ui.HomePostsStateCollector
import app.events.PostsState
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import databinding.IdentifyLayoutBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the view model's "complete" flow for home's download dialog (kind 1): post states go to
 * HomePostsStateCollector; other values (the idle CompleteEvent) are skipped.
 */
class EventCollector(
    private val fragment: HomeFragment,
    private val binding: IdentifyLayoutBinding,
    private val activity: Activity,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            else -> if (value is PostsState) {
                HomePostsStateCollector(fragment, binding, activity).emit(value)
            }
        }
    }
}
