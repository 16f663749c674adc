/*
 * Opens the post behind a downloaded item. It looks up the post, bounds the start position, passes
 * a copy of the post's media list to LanguageList, then navigates on the main thread with that
 * position and shows an interstitial ad.
 */
package app.profile.downloads

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.ads.InterstitialAdManager
import app.common.CallbackAction
import app.download.LanguageList
import app.callbacks.NoOpCallback
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openItem(fragment: SingleProfileDownloadsFragment, item: DownloadedItem, position: Int, activity: FragmentActivity) {
    val post = fragment.mainViewModel.findUserPost(item.originalPostId, item.profileId)
    val items = post.mediaItems
    val size = items.size
    // Falls back to the first media item when the position is out of range.
    val index = if (position >= size) {
        0
    } else {
        position
    }
    val itemsCopy = items.toMutableList()
    LanguageList.setSelectedLanguages(itemsCopy)
    withContext(Dispatchers.Main) {
        val bundle = Bundle()
        bundle.putString("mediaId", null)
        bundle.putInt("mediaPosition", index)
        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(2131362673, bundle)
        val adId = fragment.getString(2132017419)
        // The ad is requested only after navigate has been called.
        InterstitialAdManager.showInterstitialSimple(activity, adId, true, "video_play", NoOpCallback(5), CallbackAction(25))
    }
}
