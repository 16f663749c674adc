/*
 * A suspend function value that, given a PostsLoaded state, writes "@" followed by the post's
 * profile name into the dialog's tip text.
 */
package app.downloader.ui

import androidx.fragment.app.FragmentActivity
import app.events.PostsLoaded
import com.solrinia.instagramdownloader.ui.dialoges.DownloadingDialogue
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread part of a finished download in the download dialog (DialogPostsStateCollector): the
 * dialog names the post's profile once the stored post is read.
 */
class DialogPostsStateHandler(
    private val binding: IdentifyLayoutBinding,
    private val state: PostsLoaded,
    private val dialogue: DownloadingDialogue,
    private val activity: FragmentActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val post = state.post ?: return
        // The view update is skipped once the dialog is detached or the activity is finishing, so
        // a late result touches no dead views.
        if (!dialogue.isAdded || activity.isFinishing) return
        // An empty profile name leaves the existing tip text unchanged.
        if (post.profileName.isNotEmpty()) binding.tvTip.text = "@" + post.profileName
    }
}
