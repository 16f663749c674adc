/*
 * Navigates from the downloads screen to the video player at a given list position, then requests
 * the video-play interstitial ad.
 */
package app.downloads.jobs

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.ads.InterstitialAdManager
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment

class PlayVideoAtIndex(private val fragment: DownloadsFragment, private val callback: FragmentActivity, private val position: Int) {
    fun run () = fragment.run {
        // The bundle always carries a null mediaId beside the position.
        val bundle = bundleOf(
            "mediaId" to null,
            "mediaPosition" to position
        )
        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.videoPlayerFragment, bundle)
        val adId = getString(R.string.video_play_interstitial)
        // The ad call uses capping and empty callbacks, so nothing here depends on whether the ad
        // shows, is dismissed or fails.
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
