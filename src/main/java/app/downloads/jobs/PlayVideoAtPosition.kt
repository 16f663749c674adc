/*
 * Hands a position to the video player screen through navigation arguments and follows it with a
 * capped interstitial, with no handling of the result.
 */
package app.downloads.jobs

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.ads.InterstitialAdManager
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment

// opens the video player at the given position, then shows the interstitial
class PlayVideoAtPosition (private val fragment: DownloadsFragment, private val callback: FragmentActivity, private val position: Int) {
    fun run () = fragment.run {
        // The keys mediaId and mediaPosition form the player's arguments, and mediaId is always
        // null here.
        val bundle = bundleOf(
            "mediaId" to null,
            "mediaPosition" to position
        )
        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.videoPlayerFragment, bundle)
        // The ad unit id comes from string resources, which needs the fragment to be attached.
        val adId = getString(R.string.video_play_interstitial)
        InterstitialAdManager.showInterstitial(
            callback,
            adId,
            "video_play",
            callback = {
            },
            dismissCallback = { },
            failToShowCallBack = { },
            useCapping = true
        )
    }
}
