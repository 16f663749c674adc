/*
 * Handles a two-value selection for one of three screens. Kind 0 stores a Profile and a retry
 * count in a BatchDownloadsFragment view model, then passes the profile name to
 * ShareUtils.urlAction. Kind 1 rebuilds the tapped post and navigates from a
 * BatchDownloadsPostsFragment. Any other kind records a language choice on a LanguagesFragment and
 * refreshes its list. Each branch returns Unit.
 */
package app.batchdownload

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import app.analytics.AnalyticsLogger
import app.download.ShareUtils
import app.media.Profile
import app.navigation.NavigationUtils
import com.solrinia.instagramdownloader.model.user_post.UserProfilePost
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsFragment
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment
import com.solrinia.instagramdownloader.ui.fragments.languages.LanguagesFragment
import com.solrinia.instagramdownloader.utils.VideoUrls

/**
 * One callback shared by three screens. kind decides how first and second are cast and which fragment type fragment
 * must be, so a mismatch throws ClassCastException.
 */
class SelectionCallback(
    val fragment: Fragment,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    @Override
    override fun invoke(first: Any?, second: Any?): Any? {
        when(this.kind) {
            0 -> {
                val profile = first as Profile
                // Unboxing here throws if second is null or not an Int.
                val retryCount = second as Int
                (this.fragment as BatchDownloadsFragment).viewModel.settings = profile
                (this.fragment as BatchDownloadsFragment).viewModel.lastUrl = profile.profileName
                (this.fragment as BatchDownloadsFragment).viewModel.retryCount = retryCount
                ShareUtils.urlAction.invoke(profile.profileName)
                return Unit
            }
            1 -> {
                val items = first as List<UserProfilePost>
                val position = second as Int
                // position must be a valid index into items, or IndexOutOfBoundsException is
                // thrown before any state changes.
                val post = items[position]
                val urls = ArrayList<VideoUrls>()
                // Builds one VideoUrls from the first video URL of every post in the list, not
                // just the tapped one. With three posts and position 1, the rebuilt post keeps
                // post 1's fields but carries three URLs in list order. A post with no video URLs
                // throws here.
                for(item in items) {
                    urls.add(VideoUrls((item.video_urls.get(0) as VideoUrls).ext, (item.video_urls.get(0) as VideoUrls).url))
                }
                val newPost = UserProfilePost(post.title, post.postId, post.profileId, post.profileName, post.isMultiPost, post.downloadedAt, post.totalLikes, post.postUrl, post.downloadId, post.profilePic, post.lastVisited, post.imageDisplay, urls)
                val postsFragment = this.fragment as BatchDownloadsPostsFragment
                postsFragment.instagramViewModel.userPost = newPost
                postsFragment.instagramViewModel.currentPosition = position
                NavigationUtils.navigate(androidx.navigation.fragment.NavHostFragment.findNavController(postsFragment), ActionOnlyNavDirections(2131361852))
                // The flag lives on the fragment, so while it stays set, later selections navigate
                // without logging the event again.
                if(!postsFragment.batchSelectionLogged) {
                    postsFragment.batchSelectionLogged = true
                    AnalyticsLogger.logEvent("video_selected_for_batch_download")
                }
                return Unit
            }
            else -> {
                val code = first as String
                val name = second as String
                (this.fragment as LanguagesFragment).languageCode = code
                (this.fragment as LanguagesFragment).languageName = name
                Log.d("LanguageInit", "LanguagesAdapter: " + code + ", name: " + name)
                (this.fragment as LanguagesFragment).binding.icon.setSelected(false)
                val adapter = (this.fragment as LanguagesFragment).adapter
                // A null adapter skips only the refresh; the code, name and icon state are already
                // updated.
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
                return Unit
            }
        }
    }

}
