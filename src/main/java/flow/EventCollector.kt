/*
 * A flow collector for the home download dialog. Every kind takes the same branch: PostsState
 * values go to a new HomePostsStateCollector, and MediaLoaded values become main-thread UI changes
 * that make the last download playable.
 */
package flow

import android.app.Activity
import android.view.View
import app.state.MediaLoaded
import com.solrinia.instagramdownloader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.downloader.ui.HomePostsStateCollector
import app.events.PostsState
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the view model's "complete" flow for home's download dialog (kind 1): post states go to
 * HomePostsStateCollector; the finished download's media item (MediaLoaded) arms the play button;
 * other values (the idle CompleteEvent, NotFound) are skipped.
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
                // A new collector is built for each emitted state, so this object carries no state
                // from one emission to the next.
                HomePostsStateCollector(fragment, binding, activity).emit(value)
            } else if (value is MediaLoaded) withContext(Dispatchers.Main) {
                // The finished download's media: the dialog's button now plays it (ActionClickListener kind 2),
                // and Home's last-download card plays it or opens its options.
                fragment.downloadTask = value.item
                // These views appear only after downloadTask is set, so the item they act on is
                // already in place when they show.
                fragment.binding.lastDownloadCard.visibility = View.VISIBLE
                binding.actionButton.text = fragment.getString(R.string.play)
                binding.downloadBtnConstraint.visibility = View.VISIBLE
            }
        }
    }
}
