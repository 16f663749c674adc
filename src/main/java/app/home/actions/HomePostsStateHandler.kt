/*
 * Runs as a coroutine block. It does nothing when the state has no post, when the fragment is
 * detached, or when the activity is finishing.
 */
package app.home.actions

import android.app.Activity
import app.events.PostsLoaded
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.databinding.IdentifyLayoutBinding
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread part of home's finished download: the dialog names the post's profile once the
 * stored post is read.
 */
class HomePostsStateHandler(
    private val binding: IdentifyLayoutBinding,
    private val state: PostsLoaded,
    private val fragment: HomeFragment,
    private val activity: Activity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val post = state.post ?: return
        if (!fragment.isAdded || activity.isFinishing) return
        // A profile name such as abc shows as @abc; an empty name leaves the link text as it was.
        if (post.profileName.isNotEmpty()) binding.tvLink.text = "@" + post.profileName
    }
}
